/*
 * Scales the selection about a picked circle's center by the entered radius over the circle's
 * radius, e.g. 4 to 2 gives 0.5.
 */
package tallaVan.rules;

import tallaVan.ArgTypes;
import tallaVan.elements.CircleShape;

public class RescaleRule3 extends RescaleRule implements ArgTypes
{
 public void solve(boolean tentative)
 {
  CircleShape circle=solver.getArgCircle(PICK_SHAPE,"pick reference circle",null);
  selectedShape=circle;
  double newRadius=solver.getArgRadius("enter new radius");
  solver.argsDone();
  double scale=newRadius/circle.getRadius();
  rescale(circle.getCenter(),scale,tentative);
 }//----
	
}
