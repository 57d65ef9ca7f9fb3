/*
 * The Paste Parameters dialog of the paste tools: the number of copies N (along a line, around an
 * arc, the columns of a grid), the rows M of a grid, and the angle each copy is turned by about its
 * own placement point, counterclockwise in the user coordinate system.
 */
package tallaVan.dialogs;

import jApp.DoubleVariable;
import jApp.ModalDialog;
import jApp.PartFactory;

import tallaVan.DraftDocument;
import tallaVan.elements.CoordinateSystem;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class PasteParametersDialog extends ModalDialog
{
  private DraftDocument m_Document;
  private int m_N=2, m_M=1;
  private double m_PreRotation;

  public PasteParametersDialog( DraftDocument doc )
   { super(doc, "Paste Parameters");
     m_Document=doc;
   }

  public int getPasteN() { return m_N; }
  public int getPasteM() { return m_M; }

  // mode bits the paste tools take besides their own: none
  public int getPasteMode() { return 0; }

  // in drawing coordinates
  public double getPreRotation()
   { CoordinateSystem cs=m_Document.getCoordinateSystem();
     return cs.toWCSa(m_PreRotation)-cs.toWCSa(0);
   }

  public void showDialog()
   { JSpinner n=new JSpinner(new SpinnerNumberModel(m_N, 1, 10000, 1));
     JSpinner m=new JSpinner(new SpinnerNumberModel(m_M, 1, 10000, 1));
     DoubleVariable r=new DoubleVariable(m_PreRotation, -Double.MAX_VALUE, Double.MAX_VALUE);
     JPanel p=PartFactory.createVerticalBox();
     PartFactory.Alligner a=new PartFactory.Alligner();
     p.add(row(a, "N", n));
     p.add(row(a, "M (grid rows)", m));
     p.add(PartFactory.createEntryField(a, "Pre-rotation", 80, null, r, m_Document.getPreferredAngleUnit()));
     p.add(createOkCancelPanel(this));
     a.allign();
     setContent(p);
     super.showDialog();
     if ( getReturnValue()!=0 ) return;
     m_N=(Integer)n.getValue();
     m_M=(Integer)m.getValue();
     m_PreRotation=r.doubleValue();
   }

  private static JPanel row( PartFactory.Alligner a, String label, JComponent c )
   { JPanel row=PartFactory.createHorizontalBox();
     JLabel l=new JLabel(label);
     a.add(l);
     row.add(l);
     row.add(Box.createHorizontalStrut(4));
     row.add(c);
     return row;
   }
}
