/*
 * Places reference marks on a circle or arc. The mode chosen at construction decides how solve
 * collects the center, radius, start angle and step angle: from entered points, a picked arc or
 * circle, or typed angles. It then computes evenly stepped points on the circle and hands them,
 * with the center first, to insertPoints.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DraftArgument;
import tallaVan.GeoMath;
import tallaVan.elements.ArcShape;
import tallaVan.elements.CircleShape;

public class RefMarkArcnRule extends InsertRefMarkRule
{
	/**
	 * Set only by the constructor and read only by the switch in solve; a value outside 0 to 4
	 * matches no case.
	 */
	private int mode; //0=center,start,opposite 1=pick arc, 2=pick circle, 3=enter point angle, 4=enter pnt ang 

    public RefMarkArcnRule(int m)
	{
	 mode=m;

	}//-----

	/**
	 * Brings the angle into the range -2π to 2π by whole turns; e.g. 7.0 becomes about 0.717,
	 * while a value already in range is returned unchanged.
	 */
	private double modAngle(double x)
    {
     double PI2=2*Math.PI;

     while(x>PI2)
      x-=PI2;

     while(x<-PI2)
      x+=PI2;

     return x;
    }//-----

	public void solve(boolean tentative)
	{
     int N=20;
     double r=0,sa=0,da=0;
	 Point2d pc=null;

     switch(mode)
     {
	  case 0: //center,start,opposite
	  {
	   pc=solver.getArgPoint2d("enter center point");
       Point2d p1=solver.getArgPoint2d("start point");
       DraftArgument argp2=solver.getArg(ArgTypes.POINT,"end point");
       Point2d p2=(Point2d)argp2.getValue();
       r=pc.distance(p1);
       sa=GeoMath.angle(pc,p1);
       boolean clockwise=getOption("clockwise",this);
       da=modAngle(GeoMath.arcAngle(sa,GeoMath.angle(pc,p2),clockwise));
       // The entered division count plus one is the number of marks including both ends. With
       // "divide", the arc is cut into N-1 steps, so 4 divisions over 90 degrees give 5 marks 22.5
       // degrees apart. Without it, each step is the whole arc angle.
       N=solver.getArgNumberOf("no of divisions")+1;
       solver.argsDone();
    
       if(getOption("divide",this))
        da/=(double)(N-1);

	  } break;

	  case 1: //pick arc
	  {
       ArcShape arc=solver.getArgArc(ArgTypes.PICK_SHAPE,"pick arc",null);
       pc=arc.getCenter();
       r=arc.getRadius();
       sa=arc.getAngle();
       da=arc.getArcAngle();
       N=solver.getArgNumberOf("no of divisions")+1;
       solver.argsDone();
    
       if(getOption("divide",this))
        da/=(double)(N-1);

	  } break;

      case 2: //pick circle
	  {
       CircleShape circle=solver.getArgCircle(ArgTypes.PICK_SHAPE,"pick circle",null);
       Point2d p1=solver.getArgPoint2d("start point");
       pc=circle.getCenter();
       r=circle.getRadius();
       sa=GeoMath.angle(pc,p1);
       // a closed circle: N marks, as one more would fall on the first
       N=solver.getArgNumberOf("no of divisions");
       solver.argsDone();
       // Always a full turn here, which "divide" then splits into steps.
       da=2*Math.PI;
    
       if(getOption("divide",this))
        da/=(double)N;

	  } break;


      case 3: //enter center, point, start angle, arc angle,division
	  {
	   pc=solver.getArgPoint2d("enter center point");
	   Point2d p1=solver.getArgPoint2d("point on arc");
       sa=solver.getArgAngle("start angle");
       da=solver.getArgDeltaAngle("arc angle");
       // This case divides the angle before argsDone and takes the radius from the point on the
       // arc, while the start angle is typed in.
       N=solver.getArgNumberOf("no of divisions")+1;

       if(getOption("divide",this))
        da/=(double)(N-1);

	   solver.argsDone();
       r=p1.distance(pc);

	  } break;

      case 4: //enter center, point,  arc angle,division
	  {
	   pc=solver.getArgPoint2d("enter center point");
	   Point2d p1=solver.getArgPoint2d("start point");
       da=solver.getArgDeltaAngle("arc angle");
       N=solver.getArgNumberOf("no of divisions")+1;

       if(getOption("divide",this))
        da/=(double)(N-1);

	   solver.argsDone();
       r=pc.distance(p1);
       sa=GeoMath.angle(pc,p1);
	  }

	 }

     // Slot 0 holds the center, so the array is one longer than the mark count. Mark i sits at
     // angle sa+da*i at radius r from pc.
     points=new Point2d[N+1];
     points[0]=pc;

     for(int i=0;i<N;i++)
     {
      double a=sa+da*i;
      points[i+1]=pc.add(new Point2d(r*Math.cos(a),r*Math.sin(a)));
     }

     insertPoints(tentative);
	}//------
}
