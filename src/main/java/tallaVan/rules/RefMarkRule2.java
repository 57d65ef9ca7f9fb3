/*
 * Inserts one reference mark on the picked segment of a line, at an entered length. GeoMath.split
 * is given the segment ends, the pick point and the length, and the mark goes at the middle
 * returned point, pnts[1].
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;
import tallaVan.elements.LineShape;
import tallaVan.elements.ReferenceMark;

public class RefMarkRule2 extends InsertShapeRule
{
	public RefMarkRule2()
	{
	}

	public void solve(boolean tentative)
	{

	 RuleArgDetails details=new RuleArgDetails();
	 LineShape line=solver.getArgLine(ArgTypes.PICK_SHAPE,"pick line",details);
	 double length=solver.getArgLength("enter length from line start");
	 solver.argsDone();
	 // details is filled in by getArgLine, so the segment index and pick point are read only after
	 // the pick.
	 GeoMath.Line ls=line.getSegment(details.segment);
	 Point2d[] pnts=GeoMath.split(ls.getP1(),ls.getP2(),details.point,length);
	 // Tentative solves leave the document unchanged.
	 if(!tentative)
	 {
	  m_Document.insertNewShape("Insert Reference Mark",
	  m_Document.m_GuideParametersDialog.getInsertLayer(),
	  new ReferenceMark(pnts[1],m_Document.m_GuideParametersDialog.getCreateTempRefMarks()),false,true);
	  
	 }

	}//-----

}
