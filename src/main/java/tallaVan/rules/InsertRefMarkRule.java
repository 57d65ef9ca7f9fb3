/*
 * A rule that sets reference marks at points.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.elements.ReferenceMark;

import java.awt.Graphics2D;

public class InsertRefMarkRule extends InsertShapeRule
{
  protected Point2d[] points;

  public InsertRefMarkRule() {}

  protected void insertPoints( boolean tentative )
   { if ( tentative || points==null ) return;
     for ( Point2d p : points )
       m_Document.insertNewShape(null, m_Document.getCurrentLayer(), new ReferenceMark(p, false), false, true);
     m_Document.markDirty("Insert Reference Points");
   }

  public void paint( Graphics2D g )
   { if ( points!=null )
       for ( Point2d p : points ) new ReferenceMark(p, false).paint(g, m_Document.getAsNewContext(), null);
   }
}
