/*
 * The Fillet Parameters dialog: the radius of the radius fillet and the two distances of the
 * chamfer, shown in the preferred unit and kept in drawing units.
 */
package tallaVan.dialogs;

import jApp.DoubleVariable;
import jApp.ModalDialog;
import jApp.PartFactory;
import jApp.Unit;

import tallaVan.DraftDocument;

import javax.swing.JPanel;

public class FilletParametersDialog extends ModalDialog
{
  private DraftDocument m_Document;
  /**
   * The radius starts at 5 mm turned into drawing units, and both chamfer distances start equal to
   * it.
   */
  private double m_Radius=Unit.MM.convertFrom(5), m_Distance1=m_Radius, m_Distance2=m_Radius;

  public FilletParametersDialog( DraftDocument doc )
   { super(doc, "Fillet Parameters");
     m_Document=doc;
   }

  public double getRadius() { return m_Radius; }
  public double getDistance1() { return m_Distance1; }
  public double getDistance2() { return m_Distance2; }

  public void showDialog()
   { DoubleVariable r=new DoubleVariable(m_Radius, 0, Double.MAX_VALUE);
     DoubleVariable d1=new DoubleVariable(m_Distance1, 0, Double.MAX_VALUE);
     DoubleVariable d2=new DoubleVariable(m_Distance2, 0, Double.MAX_VALUE);
     // The fields display and accept values in the document's preferred unit.
     Unit u=m_Document.getPreferredUnit();
     JPanel p=PartFactory.createVerticalBox();
     PartFactory.Alligner a=new PartFactory.Alligner();
     p.add(PartFactory.createEntryField(a, "Radius", 80, null, r, u));
     p.add(PartFactory.createEntryField(a, "Distance 1", 80, null, d1, u));
     p.add(PartFactory.createEntryField(a, "Distance 2", 80, null, d2, u));
     p.add(createOkCancelPanel(this));
     a.allign();
     setContent(p);
     super.showDialog();
     // Cancel keeps the previous values, because only these fresh variables hold what was typed.
     if ( getReturnValue()!=0 ) return;
     m_Radius=r.doubleValue();
     m_Distance1=d1.doubleValue();
     m_Distance2=d2.doubleValue();
   }
}
