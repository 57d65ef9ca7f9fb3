/*
 * Builds a rectangle from two opposite corners, both moved into the user coordinate system so its
 * edges follow that system's axes.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.LineShape;

public class RectRule2 extends RectRule implements ArgTypes 
{
	public void solve(boolean tentative)
	{
		//- corner coordinates entered
		//- corner coordinates projected to the UCS

		Point2d pa=
			solver.getArgPoint2d("enter corner point");
		Point2d pb=
			solver.getArgPoint2d("oposite corner");
		solver.argsDone();
		line=new LineShape(m_Document.getLineStyle());
		CoordinateSystem ucs = m_Document.getCoordinateSystem();
		pa = ucs.toUCS(pa);
		pb = ucs.toUCS(pb);
		
		Point2d p0 = pa;
		// The other two corners swap coordinates; pa (1,1) and pb (5,3) give (5,1) and (1,3).
		Point2d p1 = new Point2d(pb.x,pa.y);
		Point2d p2 = pb;
		Point2d p3 = new Point2d(pa.x,pb.y);

		doRectangle(tentative,p0,p1,p2,p3);
	}

}
