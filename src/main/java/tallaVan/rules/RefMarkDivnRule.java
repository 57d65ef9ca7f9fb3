/*
 * Inserts evenly spaced reference marks on the straight line from the first to the second entered
 * point.
 */
package tallaVan.rules;

import jApp.Point2d;

public class RefMarkDivnRule extends InsertRefMarkRule
{
	public RefMarkDivnRule()
	{
	}

	public void solve(boolean tentative)
	{
	 Point2d p1=solver.getArgPoint2d("first point");
     Point2d p2=solver.getArgPoint2d("second point");
     int N=solver.getArgNumberOf("no of divisions")+1;
     boolean div=getOption("divide",this);
	 solver.argsDone();

     points=new Point2d[N];
     Point2d dlt=p2.substract(p1);
     // N is divisions plus one. With "divide" the step is the span over N-1, ending on p2; without
     // it every step is the full span.
     if(div)
      dlt=dlt.scale(1/(double)(N-1));

     for(int i=0;i<N;i++)
      points[i]=p1.add(dlt.scale(i));

     insertPoints(tentative);

	}//-----

}
