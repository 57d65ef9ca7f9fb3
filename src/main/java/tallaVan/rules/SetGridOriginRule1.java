/*
 * Moves the document grid's origin to an entered point and turns it toward a second point. paint
 * draws the origin icon at the last solved origin and angle, including tentative solves.
 */
package tallaVan.rules;

import jApp.DocumentView;
import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DraftView;
import tallaVan.GeoMath;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.Grid;

import java.awt.Graphics2D;

public class SetGridOriginRule1 extends InsertShapeRule implements ArgTypes
{
	private Point2d m_Origin;
	private double m_Angle;

	public SetGridOriginRule1()
	{
	}

	public void paint(Graphics2D g, DocumentView view)
	{
		if(m_Origin!=null)
		 CoordinateSystem.paintOriginIcon((DraftView)view,null,m_Origin,m_Angle,true);

	}//-----

	public void solve(boolean tentative)
	{

	 m_Origin=solver.getArgPoint2d("enter origin point");
     Point2d p2=solver.getArgPoint2d("direction point");
	 solver.argsDone();
	 // The angle from origin to direction point is negated before it is stored and passed to
	 // setOrigin.
	 m_Angle=-GeoMath.angle(m_Origin,p2);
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
