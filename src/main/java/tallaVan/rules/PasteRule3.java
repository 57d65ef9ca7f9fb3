/*
 * Arc paste where the end point comes from a delta angle instead of a third pick; it replaces the
 * inherited solve wholly.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;

public class PasteRule3 extends PasteRule2 implements ArgTypes
{
	public void solve(boolean tentative)
	{
		m_Prerotation=m_Document.m_PasteParametersDialog.getPreRotation();
		m_PasteN=m_Document.m_PasteParametersDialog.getPasteN();
		m_PasteM=m_Document.m_PasteParametersDialog.getPasteM();
		m_PasteMode=
			(m_Document.m_PasteParametersDialog.getPasteMode() 
					& ~0x68)
					 | 8;
		m_NM=(m_PasteN);
		Point2d p[] = new Point2d[3];
		p[0]=solver.getArgPoint2d("enter center");
		p[1]=solver.getArgPoint2d("start point");
		double alpha=solver.getArgDeltaAngle("delta angle");
		solver.argsDone();
		
		double r = p[0].distance(p[1]);
		double angle=GeoMath.angle(p[0], p[1])+alpha;
		// The end point lies on the circle through the start point, alpha further round; with r 2,
		// start angle 0 and alpha π/2 it is about (cx, cy+2).
		p[2]=new Point2d(p[0].x+Math.cos(angle)*r, p[0].y+Math.sin(angle)*r);
		
		// Positive alpha sets the clockwise flag.
		pasteIt(p,(alpha>0.0),tentative);
	
	}
}
