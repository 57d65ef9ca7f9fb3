/*
 * Circle guide through three points.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.GeoMath;

public class CircleGuideRule3 extends GuideRule
{
  public CircleGuideRule3() {}

  public void solve( boolean tentative )
   { Point2d p1=solver.getArgPoint2d("enter first point");
     Point2d p2=solver.getArgPoint2d("enter second point");
     Point2d p3=solver.getArgPoint2d("enter third point");
     solver.argsDone();
     // the center is where the perpendicular bisectors of p1-p2 and p2-p3 meet; points on one
     // line have none
     Point2d[] c=GeoMath.intersect(GeoMath.orthoLine(p1.add(p2).scale(0.5), p2.substract(p1)),
         GeoMath.orthoLine(p2.add(p3).scale(0.5), p3.substract(p2)));
     insertCircleGuide(c==null ? null : c[0], c==null ? 0 : c[0].distance(p1), tentative);
   }
}
