/*
 * The eGuide: a window with the guide to the tools, guide.html beside this class.
 */
package tallaVan;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class GuideSystem
{
  private DraftDocument m_Document;
  private JDialog m_Dialog;

  public GuideSystem( DraftDocument doc ) { m_Document=doc; }

  public void showGuide()
   { if ( m_Dialog==null )
      { JEditorPane p=new JEditorPane();
        p.setEditable(false);
        try { p.setPage(GuideSystem.class.getResource("guide.html")); }
        catch ( IOException e ) { p.setText(e.toString()); }
        m_Dialog=new JDialog(m_Document.getActiveWindow(), "eGuide");
        m_Dialog.add(new JScrollPane(p));
        m_Dialog.setSize(new Dimension(520, 600));
        m_Dialog.setLocationRelativeTo(m_Document.getActiveWindow());
      }
     m_Dialog.setVisible(true);
   }
}
