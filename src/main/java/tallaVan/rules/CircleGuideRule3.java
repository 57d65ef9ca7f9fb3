/*
 * Circle guide through three points.
 */
package tallaVan.rules;

import jApp.Point2d;

public class CircleGuideRule3 extends GuideRule
{
  public CircleGuideRule3() {}

  public void solve( boolean tentative )
   { Point2d p1=solver.getArgPoint2d("enter first point");
     Point2d p2=solver.getArgPoint2d("enter second point");
     Point2d p3=solver.getArgPoint2d("enter third point");
     solver.argsDone();
     // Null when the perpendicular bisectors do not cross, as for collinear points.
     Point2d c=CircleRule3.center(p1, p2, p3);
     // A zero radius stands for no circle, so insertCircleGuide sets no preview and beeps on the
     // final solve.
     insertCircleGuide(c, c==null ? 0 : c.distance(p1), tentative);
   }
}
