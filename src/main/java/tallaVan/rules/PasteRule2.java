/*
 * Pastes copies along an arc: three points (center, start, end) and the dialog counts feed
 * pasteIt, with the "clockwise" option choosing direction and only N instances made.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;

public class PasteRule2 extends PasteRule1 implements ArgTypes
{
	public void solve(boolean tentative)
	{
		m_Prerotation=m_Document.m_PasteParametersDialog.getPreRotation();
		m_PasteN=m_Document.m_PasteParametersDialog.getPasteN();
		m_PasteM=m_Document.m_PasteParametersDialog.getPasteM();
		// Bits 0x68 are cleared and 8 is set, so a dialog mode of 0x7F becomes 0x1F.
		m_PasteMode=
			(m_Document.m_PasteParametersDialog.getPasteMode() 
					& ~0x68)
					 | 8;
		m_NM=(m_PasteN);
		Point2d p[]=new Point2d[3];
		p[0]=solver.getArgPoint2d("enter center");
		p[1]=solver.getArgPoint2d("start point");
		p[2]=solver.getArgPoint2d("end point");
		solver.argsDone();
		pasteIt(p,
				getOption("clockwise",this),tentative);
	}
}
