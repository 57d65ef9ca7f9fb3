/*
 * Dimensions an arc's radius along the center-to-text direction, building the points from the
 * arc's center and radius and calling DimEngine with p1 and p2 as both dimension and measured
 * points.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DimEngine;
import tallaVan.GeoMath;
import tallaVan.elements.ArcShape;

//Radius Dimension Rule
//arguments - an arc
//			- position of dimension text
public class RadiusRule6 extends RadiusRule
{

	
	public void solve(boolean tentative)
	{
		ArcShape arc=solver.getArgArc(ArgTypes.PICK_SHAPE,"pick arc",null);
		Point2d p=solver.getArgPoint2d("enter dim text pos");
		solver.argsDone();
		
		Point2d pc = arc.getCenter();
		p = orthogonalize(p,pc);
		Point2d v1=p.substract(pc);
		Point2d vr=GeoMath.unitVector(new Point2d(v1.x,v1.y),arc.getRadius());
		Point2d p1 = pc.add(vr);
		Point2d p2 = pc.substract(vr);
	
		// The orthogonalized text position goes last.
		newShape=DimEngine.createRadiusDim(m_Document,p1,p2,p1, p2,p);
		if (!tentative) this.insertShapes();
	
	}	
	
}
