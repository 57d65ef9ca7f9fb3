/*
 * Dimensions a circle's radius along the line from its center toward the text position, calling
 * DimEngine directly rather than projecting through createRadius.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DimEngine;
import tallaVan.GeoMath;
import tallaVan.elements.CircleShape;

//Radius Dimension Rule
//arguments - a circle
//			- position of dimension text
public class RadiusRule4 extends RadiusRule
{

	
	public void solve(boolean tentative)
	{
		CircleShape c=solver.getArgCircle(ArgTypes.PICK_SHAPE,"pick circle",null);
		Point2d p=solver.getArgPoint2d("enter dim text pos");
		solver.argsDone();
		
		Point2d pc = c.getCenter();
		p = orthogonalize(p,pc);
		Point2d v1=p.substract(pc);
		// Unlike the perpendicular variant, v1 is kept unturned, so p1, p2 and the center lie in
		// line with the text position.
		Point2d vr=GeoMath.unitVector(new Point2d(v1.x,v1.y),c.getRadius());
		Point2d p1 = pc.add(vr);
		Point2d p2 = pc.substract(vr);
	
		newShape=DimEngine.createRadiusDim(m_Document,p1,p2,p1, p2,p);
		if (!tentative) this.insertShapes();
	
	}	
	
}
