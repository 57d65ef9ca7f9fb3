/*
 * Moves the document grid's origin to an entered point at a typed angle, with paint showing the
 * origin icon at the last solved origin and angle.
 */
package tallaVan.rules;

import jApp.DocumentView;
import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DraftView;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.Grid;

import java.awt.Graphics2D;

public class SetGridOriginRule2 extends InsertShapeRule implements ArgTypes
{
	private Point2d m_Origin;
	private double m_Angle;

	public SetGridOriginRule2()
	{
	}

	public void paint(Graphics2D g, DocumentView view)
	{
		// m_Origin stays null until the first solve, so nothing is painted before an origin point
		// is entered.
		if(m_Origin!=null)
		 CoordinateSystem.paintOriginIcon((DraftView)view,null,m_Origin,m_Angle,true);

	}//-----

	public void solve(boolean tentative)
	{

	 m_Origin=solver.getArgPoint2d("enter origin point");
	 // Negated like the direction in the two-point variant.
	 m_Angle=-solver.getArgAngle("grid angle");
	 solver.argsDone();

	 if(!tentative)
	 {
	  Grid grid=m_Document.getGrid();
	  // Without a grid the rule returns before recording undo or dirtying the document.
	  if(grid==null)
		return;

	 // Undo snapshots bracket setOrigin so that the change can be undone as one step.
	 m_Document.getShapeSpace().getUndoer().aboutToChange(grid);
     grid.setOrigin(m_Origin,m_Angle);
	 m_Document.getShapeSpace().getUndoer().hasChanged(grid);
	 m_Document.markDirty("Set Grid Origin");
	
	}//end if
}//----
}
