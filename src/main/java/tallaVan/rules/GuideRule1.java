/*
 * Horizontal or vertical guide: a guide along the UCS x (or y) axis through a point.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.GeoMath;

public class GuideRule1 extends GuideRule
{
  private boolean m_Vertical;

  public GuideRule1( boolean vertical ) { m_Vertical=vertical; }

  public void solve( boolean tentative )
   { Point2d p=solver.getArgPoint2d("enter point on guide");
     solver.argsDone();
     double a=m_Document.getCoordinateSystem().toWCSa(m_Vertical ? Math.PI/2 : 0);
     insertLineGuide(p, GeoMath.vector(a, 1), tentative);
   }
}
