/*
 * Dimensions an arc's radius the same way as the circle variant: a diameter across the center,
 * perpendicular to the direction to the text position, projected through createRadius.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DraftArgument;
import tallaVan.GeoMath;
import tallaVan.elements.ArcShape;

//Radius Dimension Rule
//arguments - an arc
//			- position of dimension text
public class RadiusRule5 extends RadiusRule
{

	
	public void solve(boolean tentative)
	{
		ArcShape arc=solver.getArgArc(ArgTypes.PICK_SHAPE,"pick arc",null);
		DraftArgument parg=
			solver.getArg(ArgTypes.POINT,"enter dim text pos");
		solver.argsDone();
		
		Point2d p = (Point2d)parg.getValue();
		Point2d pc = arc.getCenter();
		p = orthogonalize(p,pc);
		Point2d v1=p.substract(pc);
		// The vector is quarter-turned as (-y, x); a text direction of (0,5) gives (-5,0), so the
		// points lie left and right of the center.
		Point2d vr=GeoMath.unitVector(new Point2d(-v1.y,v1.x),arc.getRadius());
		Point2d p1 = pc.add(vr);
		Point2d p2 = pc.substract(vr);
	
		newShape=createRadius(p1, p2,parg);
		if (!tentative) this.insertShapes();
	
	}	
	
}
