/*
 * Circle guide by its center and a typed radius.
 */
package tallaVan.rules;

import jApp.Point2d;

public class CircleGuideRule2 extends GuideRule
{
  public CircleGuideRule2() {}

  public void solve( boolean tentative )
   { Point2d c=solver.getArgPoint2d("enter center");
     double r=solver.getArgRadius("enter radius");
     solver.argsDone();
     insertCircleGuide(c, r, tentative);
   }
}
