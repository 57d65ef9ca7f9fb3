/*
 * Draws a polyline as chained two-point lines: p1 keeps the last committed point between solves,
 * and restart clears it.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.elements.LineShape;

public class PolyLineRule2 extends InsertShapeRule implements ArgTypes 
{
	private Point2d p1;
	
	public void restart()
	{
		p1=null;
	}	
		
	public void solve(boolean tentative)
	{
		newShape=null;
		
		String txt;
		if (p1==null)
			txt="enter start point";
		else
			txt="enter next point";
		Point2d p2=solver.getArgPoint2d(txt);
		solver.argsDone();
		
		// The first point only seeds p1 and inserts nothing.
		if (p1!=null && p2!=null)
		{
			newShape=new LineShape(m_Document.getLineStyle());
			((LineShape)newShape).addPoint(p1);
			((LineShape)newShape).addPoint(p2);
			if (!tentative)
			{
				m_Document.insertNewShape("Insert line",newShape);
			}
		}
		// Tentative solves leave p1 alone, so the preview segment keeps its anchor.
		if (!tentative)
			p1=p2;
	}
	
	
}
