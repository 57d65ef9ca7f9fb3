/*
 * Builds a rectangle from one corner plus horizontal and vertical sizes, measured along the user
 * coordinate axes.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.LineShape;

public class RectRule1 extends RectRule implements ArgTypes 
{

	public void solve(boolean tentative)
	{
		Point2d p=solver.getArgPoint2d("enter corner point");
		double dH=solver.getArgHorizontal("horizontal size");
		double dV=solver.getArgVertical("vertical size");
		solver.argsDone();
		line=new LineShape(m_Document.getLineStyle());
		
		CoordinateSystem ucs = m_Document.getCoordinateSystem();
		p 	= ucs.toUCS(p);
		dH 	= ucs.toUCSx(dH);
		dV	= ucs.toUCSy(dV);
		
		Point2d p0 = p;
		// Offsets are added in UCS; corner (0,0) with sizes 4 and 2 gives (4,0), (4,2) and (0,2).
		Point2d p1 = p.add(new Point2d(dH,0));
		Point2d p2 = p.add(new Point2d(dH,dV));
		Point2d p3 = p.add(new Point2d(0,dV));
		doRectangle(tentative,p0,p1,p2,p3);
	}

}
