/*
 * Projects both measured points onto a line through the text position, parallel to them, and hands
 * the result to DimEngine as a radius dimension.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.DimEngine;
import tallaVan.DraftArgument;
import tallaVan.DraftCommand;
import tallaVan.GeoMath;
import tallaVan.elements.ShapeGroup;

public class RadiusRule extends InsertDimensionRule
{

	protected ShapeGroup createRadius(Point2d mp1,Point2d mp2,DraftArgument parg)
	{
		Point2d p=(Point2d)parg.getValue();
		
		double dx=mp2.x-mp1.x;
		double dy=mp2.y-mp1.y;
		
		//Line l1 is through mp1 perpendicular on mp1-mp2
		double ux=-dy;
		double uy=dx;
		GeoMath.Line l1 = new GeoMath.Line(mp1,ux,uy);
		GeoMath.Line l2 = new GeoMath.Line(mp2,ux,uy);
		GeoMath.Line lx = new GeoMath.Line(p,dx,dy);
		
		// Each point is mp1 or mp2 dropped onto lx; with mp1 (0,0), mp2 (10,0) and p (3,5) they
		// are (0,5) and (10,5).
		Point2d dp1=GeoMath.intersect(l1,lx)[0];
		Point2d dp2=GeoMath.intersect(l2,lx)[0];
		
		Point2d hp;
		// Alt picks the first projected point as the hint.
		if (DraftCommand.isAltDown()) hp=dp1;
		else hp=dp2;
		

		return DimEngine.createRadiusDim(m_Document,dp1,dp2,
				 mp1,mp2,hp);
	}
	
}
