/*
 * The eGuide: a window with the guide for the active tool (its tool tip, which names it, and the
 * prompt it waits for), followed by the guide to the tools, guide.html beside this class.
 */
package tallaVan;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class GuideSystem
{
  private DraftDocument m_Document;
  private JDialog m_Dialog;
  JEditorPane m_Pane=new JEditorPane("text/html", "");

  public GuideSystem( DraftDocument doc ) { m_Document=doc; }

  public void showGuide()
   { String guide;
     try ( InputStream in=GuideSystem.class.getResourceAsStream("guide.html") )
      { guide=new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
     catch ( IOException e ) { guide=e.toString(); }
     RuleSet r=m_Document.m_RuleSolver.getActiveRuleSet();
     if ( r!=null )
       guide=guide.replace("<body>", "<body><h2>"+r.getToolTipText()+"</h2><p>Waits for: "+m_Document.m_RuleSolver.getPrompt()+"</p><hr>");
     m_Pane.setText(guide);
     m_Pane.setCaretPosition(0);
     if ( m_Dialog==null )
      { m_Pane.setEditable(false);
        m_Dialog=new JDialog(m_Document.getActiveWindow(), "eGuide");
        m_Dialog.add(new JScrollPane(m_Pane));
        m_Dialog.setSize(new Dimension(520, 600));
        m_Dialog.setLocationRelativeTo(m_Document.getActiveWindow());
      }
     m_Dialog.setVisible(true);
   }
}
