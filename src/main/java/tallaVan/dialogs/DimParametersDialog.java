/*
 * The Dimension Parameters dialog: the size of the dimension text and of the arrowheads, in the
 * preferred unit, and the number of decimals of the measured values. DimEngine reads them.
 */
package tallaVan.dialogs;

import jApp.DoubleVariable;
import jApp.ModalDialog;
import jApp.PartFactory;
import jApp.Unit;

import tallaVan.DraftDocument;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class DimParametersDialog extends ModalDialog
{
  private DraftDocument m_Document;
  // sizes in points
  private double m_TextSize=10, m_ArrowLength=8, m_ArrowWidth=3;
  /**
   * Only the spinner below sets this, so it stays between 0 and 6.
   */
  private int m_Decimals=2;

  public DimParametersDialog( DraftDocument doc )
   { super(doc, "Dimension Parameters");
     m_Document=doc;
   }

  public double getTextSize() { return m_TextSize; }
  public double getArrowLength() { return m_ArrowLength; }
  public double getArrowWidth() { return m_ArrowWidth; }
  public int getDecimals() { return m_Decimals; }

  public void showDialog()
   { Unit u=m_Document.getPreferredUnit();
     // The text size is at least 1, while both arrow measures may be 0.
     DoubleVariable t=new DoubleVariable(m_TextSize, 1, Double.MAX_VALUE);
     DoubleVariable l=new DoubleVariable(m_ArrowLength, 0, Double.MAX_VALUE);
     DoubleVariable w=new DoubleVariable(m_ArrowWidth, 0, Double.MAX_VALUE);
     // The spinner works on int values, which makes the Integer cast after OK hold.
     JSpinner d=new JSpinner(new SpinnerNumberModel(m_Decimals, 0, 6, 1));
     // Capping the maximum at the preferred size stops the box layout from stretching the spinner
     // across the row.
     d.setMaximumSize(d.getPreferredSize());
     JPanel p=PartFactory.createVerticalBox();
     PartFactory.Alligner a=new PartFactory.Alligner();
     // Each entry field shows its value in the document's preferred unit u.
     p.add(PartFactory.createEntryField(a, "Text size", 80, null, t, u));
     p.add(PartFactory.createEntryField(a, "Arrow length", 80, null, l, u));
     p.add(PartFactory.createEntryField(a, "Arrow width", 80, null, w, u));
     JPanel row=PartFactory.createHorizontalBox();
     JLabel label=new JLabel("Decimals");
     // The Decimals label joins the aligner so that it lines up with the entry-field labels;
     // allign runs once, after every label has been added.
     a.add(label);
     row.add(label);
     row.add(Box.createHorizontalStrut(4));
     row.add(d);
     p.add(row);
     p.add(createOkCancelPanel(this));
     a.allign();
     setContent(p);
     super.showDialog();
     // A return value of 0 means OK; on any other, the fresh variables made for this call are
     // dropped and the stored sizes stay as they were.
     if ( getReturnValue()!=0 ) return;
     m_TextSize=t.doubleValue();
     m_ArrowLength=l.doubleValue();
     m_ArrowWidth=w.doubleValue();
     m_Decimals=(Integer)d.getValue();
   }
}
