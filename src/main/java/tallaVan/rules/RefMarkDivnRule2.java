/*
 * Places marks at equal path lengths along a picked polyline. It sums the segment lengths,
 * including the closing segment of a closed path, divides the total by the division count, and
 * walks the segments to locate each mark by its distance from the start.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.elements.LineShape;

public class RefMarkDivnRule2 extends InsertRefMarkRule
{
	
	public RefMarkDivnRule2()
	{
	
	}

	public void solve(boolean tentative)
	{
	 
	 
	 LineShape line=solver.getArgLine(ArgTypes.PICK_SHAPE,"pick line",null);
	 int N=solver.getArgNumberOf("no of divisions")+1;

	 solver.argsDone();

	 points=new Point2d[N];


     Point2d p0=null,p1=null;
     double sl,l,dl,s0;

     int pointCount=line.getPointCount();
	 int n=pointCount+(line.isClosedPath() ?  1 : 0);

     double tl=0;

     for(int i=0;i<n-1;i++)
     {
      tl+=line.getPoint(i).distance(line.getPoint((i+1)%pointCount));
     }

     // E.g. a total of 10 with 4 divisions gives dl=2.5 and marks at 0, 2.5, 5, 7.5 and 10.
     dl=tl/(N-1);
     
     int i=0,s=0;
     s0=0;

     while(i<N && s<n-1)
     {
      l=i*dl;
      p0=line.getPoint(s);
      p1=line.getPoint((s+1)%pointCount);
      sl=p1.distance(p0);
      // A mark is placed only when its length falls inside the current segment; otherwise the walk
      // moves on to the next segment without advancing i.
      if(l>=s0 && l<s0+sl)
       points[i++]=GeoMath.unitVector(p1.substract(p0)).scale(l-s0).add(p0);
      else
      {
       s0+=sl;
       s++;
      }

     }

     // A mark at exactly the total length fails the strict < test on the last segment, so it and
     // any others left take p1, the end of the last segment walked.
     for(;i<N;i++) //round off error 
      points[i]=p1;


     insertPoints(tentative);
	}//-----


}
