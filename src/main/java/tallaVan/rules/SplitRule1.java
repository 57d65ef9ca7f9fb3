package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;
import tallaVan.elements.LineShape;

public class SplitRule1 extends SplitRule 
{
	public SplitRule1( boolean split)
	{
		super(split);
	}//----

	public void solve(boolean tentative)
	{

	 RuleArgDetails details=new RuleArgDetails();
	 LineShape line=solver.getArgLine(ArgTypes.PICK_SHAPE,"pick split line",details);
	 double length=solver.getArgLength("enter length from line start");
	 solver.argsDone();
	 GeoMath.Line ls=line.getSegment(details.segment);
	 Point2d[] pnts=GeoMath.split(ls.getP1(),ls.getP2(),details.point,length);
		
	// The feedback markers show pnts[0] and pnts[1].
	setFeedback(pnts[0],pnts[1]);
       
	 if(!tentative)
	 {
	  // The picked segment keeps the piece from pnts[1] to pnts[2]; in split mode the piece from
	  // pnts[0] to pnts[1] becomes a new line with the same style.
	  setSegment(line,details.segment,pnts[1],pnts[2]);
      
	  if(split)
	  {
	   LineShape newline=new LineShape(line.getLineStyle());
	   newline.addPoint(pnts[0]);
	   newline.addPoint(pnts[1]);
	   m_Document.insertNewShape("Split line",newline);
	  }
	  else
       m_Document.markDirty("Trim");

	 }

	}//-----

}
