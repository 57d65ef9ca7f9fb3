/*
 * Inserts four reference marks at the corners of a rectangle aligned with the document's user
 * coordinate system, given two opposite corners.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.elements.CoordinateSystem;

public class RefMarkRectRule  extends InsertRefMarkRule
{

	public RefMarkRectRule()
	{
	}// -

	public void solve(boolean tentative)
	{
	 Point2d p1=solver.getArgPoint2d("first corner");
     Point2d p2=solver.getArgPoint2d("second corner");

	 solver.argsDone();
	 CoordinateSystem ucs=m_Document.getCoordinateSystem();
     Point2d pp1=ucs.toUCS(p1);
     Point2d pp2=ucs.toUCS(p2);

     // Corners go around the rectangle: first, (x2,y1), second, (x1,y2), each built in user
     // coordinates and mapped back to world coordinates.
     points=new Point2d[4];
	 points[0]=ucs.toWCS(pp1);
	 points[1]=ucs.toWCS(new Point2d(pp2.x,pp1.y));
	 points[2]=ucs.toWCS(pp2);
	 points[3]=ucs.toWCS(new Point2d(pp1.x,pp2.y));
	 
     insertPoints(tentative);
	}//------

}
