/*
 * Free guide: a guide through two points.
 */
package tallaVan.rules;

import jApp.Point2d;

public class GuideRule2 extends GuideRule
{
  public GuideRule2() {}

  public void solve( boolean tentative )
   { Point2d p1=solver.getArgPoint2d("enter first point");
     Point2d p2=solver.getArgPoint2d("enter second point");
     solver.argsDone();
     // Equal points give a zero direction, for which no guide is made and the final solve beeps;
     // the guide's length comes from the drawing size, not from the points.
     insertLineGuide(p1, p2.substract(p1), tentative);
   }
}
