/*
 * A rule that makes a dimension.
 */
package tallaVan.rules;

import jApp.Point2d;

public class InsertDimensionRule extends InsertShapeRule
{
  public InsertDimensionRule() {}

  protected void insertShapes()
   { if ( newShape!=null ) m_Document.insertNewShape("Insert Dimension", newShape);
   }

  /**
   * Moves p onto the nearest horizontal or vertical line through center, in the current UCS.
   */
  protected Point2d orthogonalize( Point2d p, Point2d center )
   { Point2d u=m_Document.getCoordinateSystem().toUCS(p);
     Point2d c=m_Document.getCoordinateSystem().toUCS(center);
     if ( Math.abs(u.x-c.x)>Math.abs(u.y-c.y) ) u.y=c.y;
     else u.x=c.x;
     return m_Document.getCoordinateSystem().toWCS(u);
   }
}
