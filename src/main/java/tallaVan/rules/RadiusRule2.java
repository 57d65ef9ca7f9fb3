/*
 * Dimensions a circle's radius across a diameter perpendicular to the line from its center to the
 * text position.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DraftArgument;
import tallaVan.GeoMath;
import tallaVan.elements.CircleShape;

//Radius Dimension Rule
//arguments - a circle
//			- position of dimension text
public class RadiusRule2 extends RadiusRule
{

	
	public void solve(boolean tentative)
	{
		CircleShape c=solver.getArgCircle(ArgTypes.PICK_SHAPE,"pick circle",null);
		DraftArgument parg=
			solver.getArg(ArgTypes.POINT,"enter dim text pos");
		solver.argsDone();
		
		Point2d p = (Point2d)parg.getValue();
		p = orthogonalize(p,c.getCenter());
		Point2d pc = c.getCenter();
		Point2d v1=p.substract(pc);
		// The center-to-text vector is turned a quarter turn, so (3,4) becomes (-4,3), then given
		// with the radius to GeoMath.unitVector; p1 and p2 sit on opposite sides of the center.
		Point2d vr=GeoMath.unitVector(new Point2d(-v1.y,v1.x),c.getRadius());
		Point2d p1 = pc.add(vr);
		Point2d p2 = pc.substract(vr);
	
		newShape=createRadius(p1, p2,parg);
		if (!tentative) this.insertShapes();
	
	}	
	
}
