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
	private Point2d p;
	private double a;

	public SetGridOriginRule1()
	{
	}

	public void paint(Graphics2D g, DocumentView view)
	{
		if(p!=null)
		 CoordinateSystem.paintOriginIcon((DraftView)view,null,p,a,true);

	}//-----

	public void solve(boolean tentative)
	{

	 p=solver.getArgPoint2d("enter origin point");
     Point2d p2=solver.getArgPoint2d("direction point");
	 solver.argsDone();
	 // The angle is negated before it is stored and passed on to the grid.
	 a=-GeoMath.angle(p,p2);
	 if(!tentative)
	 {
	  Grid grid=m_Document.getGrid();
	  // With no grid, the final pass changes nothing and marks nothing dirty.
	  if(grid==null)
		return;

	 // The undo notifications bracket setOrigin so the change can be undone.
	 m_Document.getShapeSpace().getUndoer().aboutToChange(grid);
     grid.setOrigin(p,a);
	 m_Document.getShapeSpace().getUndoer().hasChanged(grid);
	 m_Document.markDirty("Set Grid Origin");
	
	}//end if
}//----
}
