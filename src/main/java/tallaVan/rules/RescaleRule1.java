/*
 * Scales the selection about the midpoint of a picked line segment so that the segment reaches an
 * entered length.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;
import tallaVan.elements.LineShape;

public class RescaleRule1 extends RescaleRule implements ArgTypes
{
		
 public RescaleRule1()
 {
 }//----
 
 public void solve(boolean tentative)
 {
	RuleArgDetails details=new RuleArgDetails();
  	LineShape line=solver.getArgLine(PICK_SHAPE,"pick reference line",details);
	selectedShape=line;
    double newLen=solver.getArgLength("enter new length");
	solver.argsDone();
	GeoMath.Line ls=line.getSegment(details.segment);
	Point2d p1=ls.getP1();
    Point2d p2=ls.getP2();
	double oldLen=p1.distance(p2);
	// The factor is new length over old length, e.g. a segment of length 4 and a new length of 6
	// give 1.5.
	double scale=newLen/oldLen;
	Point2d p=new Point2d((p1.x+p2.x)/2.0, (p1.y+p2.y)/2.0);
	rescale(p,scale,tentative);

 }//----
 

}//-----
