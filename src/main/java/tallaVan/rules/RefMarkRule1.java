/*
 * Inserts one reference mark at an entered position on a non-tentative solve, using the guide
 * dialog's insert layer and temp-mark setting.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.elements.ReferenceMark;

public class RefMarkRule1 extends InsertShapeRule
{
	public RefMarkRule1()
	{
	}

	public void solve(boolean tentative)
	{
	 Point2d p=solver.getArgPoint2d("enter ref mark pos");
	 solver.argsDone();
	 if(!tentative)
	 {  
	  m_Document.insertNewShape("Insert Reference Point",
		  m_Document.m_GuideParametersDialog.getInsertLayer(),
		  new ReferenceMark(p,m_Document.m_GuideParametersDialog.getCreateTempRefMarks()),false,true);
	  
	 }
	}//-----

}
