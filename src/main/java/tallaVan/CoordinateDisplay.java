/*
 * Shows the cursor position in the current UCS and the preferred unit.
 */
package tallaVan;

import jApp.PartFactory;
import jApp.Point2d;
import jApp.Unit;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CoordinateDisplay
{
  /**
   * The document is asked for its UCS and preferred unit on each setPosition call, so a change to
   * either shows at the next cursor move.
   */
  private DraftDocument m_Document;
  private JPanel m_Panel=PartFactory.createVerticalBox();
  /**
   * Both fields only display text: they cannot be edited or take the keyboard focus.
   */
  private JTextField m_X=field(), m_Y=field();

  public CoordinateDisplay( DraftDocument doc, PartFactory.Alligner alligner )
   { m_Document=doc;
     m_Panel.add(row(alligner, "X", m_X));
     m_Panel.add(row(alligner, "Y", m_Y));
   }

  private static JTextField field()
   { JTextField f=new JTextField(10);
     f.setEditable(false);
     f.setFocusable(false);
     f.setMaximumSize(new Dimension(120, 24));
     return f;
   }

  /**
   * Each label is handed to the alligner as well as put into its row.
   */
  private static JComponent row( PartFactory.Alligner alligner, String name, JTextField f )
   { JPanel r=PartFactory.createHorizontalBox();
     JLabel l=new JLabel(name+" ");
     alligner.add(l);
     r.add(l);
     r.add(f);
     return r;
   }

  public JComponent getPanel() { return m_Panel; }

  /**
   * p is mapped into the UCS, then each coordinate goes from points into the preferred unit with
   * three decimals: with mm, a UCS x of 72 points gives 72/(72/25.4), shown as "25.400 mm".
   */
  public void setPosition( Point2d p )
   { Point2d u=m_Document.getCoordinateSystem().toUCS(p);
     Unit unit=m_Document.getPreferredUnit();
     m_X.setText(String.format("%.3f %s", unit.convertTo(u.x), unit.getName()));
     m_Y.setText(String.format("%.3f %s", unit.convertTo(u.y), unit.getName()));
   }
}
