/*
 * A rule that sets reference marks at points, on the layer and with the temporary flag of the
 * guide parameters dialog.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.dialogs.GuideParametersDialog;
import tallaVan.elements.ReferenceMark;

import java.awt.Graphics2D;

public class InsertRefMarkRule extends InsertShapeRule
{
  protected Point2d[] points;

  public InsertRefMarkRule() {}

  protected void insertPoints( boolean tentative )
   { if ( tentative || points==null ) return;
     GuideParametersDialog d=m_Document.m_GuideParametersDialog;
     for ( Point2d p : points )
       m_Document.insertNewShape(null, d.getInsertLayer(), new ReferenceMark(p, d.getCreateTempRefMarks()), false, true);
     m_Document.markDirty("Insert Reference Points");
   }

  public void paint( Graphics2D g )
   { if ( points!=null )
       for ( Point2d p : points ) new ReferenceMark(p, false).paint(g, m_Document.getAsNewContext(), null);
   }
}
