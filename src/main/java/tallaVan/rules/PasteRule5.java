/*
 * Pastes a grid of copies from an origin and two axis points, setting mode bit 0x40 after clearing
 * 0x68.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;

public class PasteRule5 extends PasteRule1 implements ArgTypes
{
	public void solve(boolean tentative)
	{
		m_Prerotation=m_Document.m_PasteParametersDialog.getPreRotation();
		m_PasteN=m_Document.m_PasteParametersDialog.getPasteN();
		m_PasteM=m_Document.m_PasteParametersDialog.getPasteM();
		m_PasteMode= 
			(m_Document.m_PasteParametersDialog.getPasteMode() 
					& ~0x68)
					 | 0x40;
		// Both dialog counts multiply, so N 3 and M 2 paste six copies.
		m_NM=(m_PasteN*m_PasteM);
		Point2d p[]=new Point2d[3];
		p[0]=solver.getArgPoint2d("first point");
		p[1]=solver.getArgPoint2d("x-axis point");
		p[2]=solver.getArgPoint2d("y-axis point");
		solver.argsDone();
		pasteIt(p,false,tentative);
	}

}
