/*
 * Pastes N copies between a start and an end point, taking counts and prerotation from the paste
 * dialog; the mode keeps the dialog bits outside 0x68 and sets 0x20.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;

public class PasteRule4 extends PasteRule1 implements ArgTypes
{
	public void solve(boolean tentative)
	{
		m_Prerotation=m_Document.m_PasteParametersDialog.getPreRotation();
		m_PasteN=m_Document.m_PasteParametersDialog.getPasteN();
		m_PasteM=m_Document.m_PasteParametersDialog.getPasteM();
		m_PasteMode= 
			(m_Document.m_PasteParametersDialog.getPasteMode()
					& ~0x68)
					 | 0x20;
		m_NM=(m_PasteN);
		Point2d p[]=new Point2d[2];
		p[0]=solver.getArgPoint2d("start point");
		p[1]=solver.getArgPoint2d("end point");
		solver.argsDone();
		pasteIt(p,false,tentative);
	}
}
