/*
 * The tallaVan program: main opens a new drawing, or the drawings named on the command line.
 */
package tallaVan;

import jApp.Application;
import jApp.Document;
import jApp.ModalDialog;

import tallaVan.dialogs.ConfigParameters;
import tallaVan.dialogs.RegistrationDialog;
import tallaVan.dialogs.ShortcutsDialog;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Supplies the framework's Application with drawing documents and the .tva file type, and holds
 * the dialogs that the program's drawings share.
 */
public class TallaVanApplication extends Application
{
  public ModalDialog m_Registration;
  public ShortcutsDialog m_ShortcutsDialog=new ShortcutsDialog();
  public ConfigParameters m_ConfigParameters=new ConfigParameters();

  /**
   * The registration dialog is built with a null owner, so it is tied to no document window.
   */
  public TallaVanApplication()
   { m_Registration=new RegistrationDialog(null);
   }

  protected Document createDocument() { return new DraftDocument(this); }
  protected String getFileDescription() { return "tallaVan drawings"; }
  protected String[] getFileExtensions() { return new String[] { ".tva" }; }

  /**
   * The application is built and its first documents opened on the Swing event thread, not on the
   * thread that runs main.
   */
  public static void main( final String[] args )
   { SwingUtilities.invokeLater(() ->
      { TallaVanApplication app=new TallaVanApplication();
        boolean opened=false;
        // The |= keeps trying every argument after one has opened, and opened ends up true if at
        // least one openDocument call returned a document.
        for ( String a : args ) opened|=app.openDocument(new File(a))!=null;
        // With no arguments, or when none of them opened, one new empty drawing is shown.
        if ( !opened ) app.newDocument();
      });
   }
}
