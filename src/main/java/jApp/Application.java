/*
 * The running program, one instance: it creates and opens documents, keeps them, and ends when
 * the last document's window is closed.
 */
package jApp;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Subclasses supply the document type and its file kind, while this class keeps the open documents
 * and asks for files through Swing file choosers.
 */
public abstract class Application
{ private static Icon m_NullIcon=new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  /**
   * Documents in the order they were registered; when documentClosed empties the list, the program
   * exits.
   */
  private ArrayList<Document> m_Documents=new ArrayList<Document>();

  /**
   * One blank 16 by 16 icon, the same instance for every caller.
   */
  public static Icon getNullIcon() { return m_NullIcon; }

  protected abstract Document createDocument();

  // the document files: a description and the extensions, with the dot
  protected abstract String getFileDescription();
  protected abstract String[] getFileExtensions();

  /**
   * The document is registered before its window opens, so closing that window finds it in the
   * list.
   */
  public Document newDocument()
   { Document d=createDocument();
     m_Documents.add(d);
     d.openWindow();
     return d;
   }

  /**
   * Null when the chooser is cancelled or the file cannot be loaded.
   */
  public Document openDocument( Component parent )
   { File f=getFileForReading(parent, "", getFileDescription(), getFileExtensions());
     return f==null ? null : openDocument(f);
   }

  /**
   * Document.load opens the window itself; the document joins the list only after loading
   * succeeds, and a failure shows a message and gives null.
   */
  public Document openDocument( File f )
   { Document d=createDocument();
     try
      { d.load(f);
      }
     catch ( Exception e )
      { JOptionPane.showMessageDialog(null, "Could not open "+f.getName()+":\n"+e, "Open", JOptionPane.ERROR_MESSAGE);
        return null;
      }
     m_Documents.add(d);
     return d;
   }

  void documentClosed( Document d )
   { m_Documents.remove(d);
     // Ends the program when the last document has closed.
     if ( m_Documents.isEmpty() ) System.exit(0);
   }

  /**
   * Works on a copy because each close removes the document from m_Documents; stops at the first
   * document whose close is cancelled.
   */
  public void quit()
   { for ( Document d : new ArrayList<Document>(m_Documents) )
       if ( !d.close() ) return;
   }

  public File getFileForReading( Component parent, String dir, String description, String[] extensions )
   { JFileChooser c=chooser(dir, description, extensions);
     return c.showOpenDialog(parent)==JFileChooser.APPROVE_OPTION ? c.getSelectedFile() : null;
   }

  /**
   * The chosen file, with the first extension added when it has none of them.
   */
  public File getFileForWriting( Component parent, String dir, String description, String[] extensions )
   { JFileChooser c=chooser(dir, description, extensions);
     // Null when the save dialog is cancelled.
     if ( c.showSaveDialog(parent)!=JFileChooser.APPROVE_OPTION ) return null;
     File f=c.getSelectedFile();
     // The match ignores case, so with extensions {".drw"}, "Plan.DRW" is kept as it is, while
     // "plan" becomes "plan.drw".
     for ( String e : extensions )
       if ( f.getName().toLowerCase().endsWith(e) ) return f;
     return new File(f.getPath()+extensions[0]);
   }

  private static JFileChooser chooser( String dir, String description, String[] extensions )
   { JFileChooser c=new JFileChooser(dir==null || dir.isEmpty() ? null : new File(dir));
     String[] e=new String[extensions.length];
     // FileNameExtensionFilter takes extensions without the dot, so ".drw" is passed as "drw".
     for ( int i=0; i<e.length; i++ ) e[i]=extensions[i].replace(".", "");
     c.setFileFilter(new FileNameExtensionFilter(description, e));
     return c;
   }
}
