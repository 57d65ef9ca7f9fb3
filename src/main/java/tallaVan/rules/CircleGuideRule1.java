/*
 * Circle guide by its center and a point on it.
 */
package tallaVan.rules;

import jApp.Point2d;

public class CircleGuideRule1 extends GuideRule
{
  public CircleGuideRule1() {}

  public void solve( boolean tentative )
   { Point2d c=solver.getArgPoint2d("enter center");
     Point2d p=solver.getArgPoint2d("enter point on circle");
     solver.argsDone();
     insertCircleGuide(c, c.distance(p), tentative);
   }
}
