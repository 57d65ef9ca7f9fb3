/*
 * Scales the selection about a picked arc's center by the entered radius over the arc's radius,
 * e.g. 5 to 10 gives 2.
 */
package tallaVan.rules;

import tallaVan.ArgTypes;
import tallaVan.elements.ArcShape;

public class RescaleRule2 extends RescaleRule implements ArgTypes
{
 public void solve(boolean tentative)
 {
  ArcShape arc=solver.getArgArc(PICK_SHAPE,"pick reference arc",null);
  selectedShape=arc;
  double newRadius=solver.getArgRadius("enter new radius");
  solver.argsDone();
  double scale=newRadius/arc.getRadius();
  rescale(arc.getCenter(),scale,tentative);
 }//------
	
}
