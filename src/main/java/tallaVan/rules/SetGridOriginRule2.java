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
	private Point2d p1;
	private double a;

	public SetGridOriginRule2()
	{
	}

	public void paint(Graphics2D g, DocumentView view)
	{
		if(p1!=null)
		 CoordinateSystem.paintOriginIcon((DraftView)view,null,p1,a,true);

	}//-----

	public void solve(boolean tentative)
	{

	 p1=solver.getArgPoint2d("enter origin point");
	 // Negated like the direction in the two-point variant.
	 a=-solver.getArgAngle("grid angle");
	 solver.argsDone();

	 if(!tentative)
	 {
	  Grid grid=m_Document.getGrid();
	  // With no grid, the final pass does nothing.
	  if(grid==null)
		return;

	 // The undo notifications bracket setOrigin so the change can be undone.
	 m_Document.getShapeSpace().getUndoer().aboutToChange(grid);
     grid.setOrigin(p1,a);
	 m_Document.getShapeSpace().getUndoer().hasChanged(grid);
	 m_Document.markDirty("Set Grid Origin");
	
	}//end if
}//----
}
