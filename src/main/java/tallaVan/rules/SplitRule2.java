/*
 * Trims or splits a picked line segment at an entered point. The cut length is measured from
 * whichever segment end lies nearer the pick point, and that end choice is passed to
 * GeoMath.split.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;
import tallaVan.elements.LineShape;

public class SplitRule2 extends SplitRule 
{
	public SplitRule2(boolean split)
	{
		super(split);
	}//----

	
	public void solve(boolean tentative)
	{
	 RuleArgDetails details=new RuleArgDetails();
	 LineShape line=solver.getArgLine(ArgTypes.PICK_SHAPE,"pick split line",details);
	 Point2d at=solver.getArgPoint2d("enter split point");
	 
	solver.argsDone();
	 
	 GeoMath.Line ls=line.getSegment(details.segment);
	 Point2d p1=ls.getP1();
          
	 Point2d p2=ls.getP2();
     Point2d clue=details.point;
     // use is 1 when the pick is nearer p1, else 2. E.g. a pick 1 unit from p1 and 3 from p2 gives
     // use 1 and a length of p1 to at.
     int use=clue.distance(p1)<clue.distance(p2) ? 1 : 2;
     double length= use==1 ? p1.distance(at) : p2.distance(at) ;
     Point2d[] pnts=GeoMath.split(p1,p2,at,length,use);
       
	 // Tentative solves change nothing.
	 if(!tentative)
	 {
	  // The picked segment keeps the piece from pnts[0] to pnts[1]; in split mode pnts[1] to
	  // pnts[2] becomes a new line with the same style.
	  setSegment(line,details.segment,pnts[0],pnts[1]);
      
	  // Split inserts the second piece as a new shape; trim only marks the document dirty.
	  if(split)
	  {
	   LineShape newline=new LineShape(line.getLineStyle());
       newline.addPoint(pnts[1]);
	   newline.addPoint(pnts[2]);
       m_Document.insertNewShape("Split",newline);
	  }
      else
       m_Document.markDirty("Split");

	 }
	}//-----

}
