/*
 * Inserts one reference mark at the midpoint of two entered points, found as p1 plus half of
 * p2-p1.
 */
package tallaVan.rules;

import jApp.Point2d;

// 1) divides a line in two parts
//

public class RefMarkDiv2 extends InsertRefMarkRule
{
	public RefMarkDiv2()
	{
	}

	public void solve(boolean tentative)
	{
	 Point2d p1=solver.getArgPoint2d("first point");
     Point2d p2=solver.getArgPoint2d("second point");
	 solver.argsDone();
     points=new Point2d[1];
     points[0]=p2.substract(p1).scale(0.5).add(p1);
     insertPoints(tentative);

	}//-----
}
