package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DraftArgument;
import tallaVan.DraftDocument;
import tallaVan.RuleSet;
import tallaVan.elements.DraftShape;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public abstract class PolylineRuleSet extends RuleSet
{
	public abstract String getShapeName(); //must be implemented by the derived classes 
	public abstract void createPolyline(); //must be implemented by the derived classes
	public abstract DraftShape getPolyline(); //must be implemented by the derived classes
	public abstract void endPolyline(boolean closed); //must be implemented by the derived classes
	public abstract int getPointCount(); //must be implemented by the derived classes
	public abstract Point2d getPoint(int i); //must be implemented by the derived classes
	public abstract void addPoint(Point2d p); // must be implemented by the derived classes
	public abstract void paint(Graphics2D g2);

	protected boolean tentative;
	public void setTentative(boolean t)
	{
		tentative=t;
	}
	
	/**
	 * getShapeName() is called during field initialization, before the subclass constructor body
	 * runs, so subclass implementations must not depend on subclass fields.
	 */
	final AbstractAction endPolyLineAction = new AbstractAction("End "+getShapeName())
	{
		public void actionPerformed(ActionEvent ae)
		{
			endPolyline(false);
			// The pending arguments are cleared so the next click starts a new polyline instead of
			// continuing the finished one.
			document.m_RuleSolver.clearArgs();
			document.markDirty("End Polyline");
		}
	};	
	
	final AbstractAction closePolyLineAction = new AbstractAction("Close "+getShapeName())
	{
		public void actionPerformed(ActionEvent ae)
		{
			endPolyline(true);
			document.m_RuleSolver.clearArgs();
			document.markDirty("Close Polyline");
		}
	};
	

	@Override
	public void addRightClickItems(JPopupMenu menu)
	{
		menu.add( new JMenuItem(endPolyLineAction) );
		menu.add( new JMenuItem(closePolyLineAction));
	}


	/**
	 * A reset ends any polyline in progress as open, not closed.
	 */
	public void reset()
	{
		this.endPolyline(false);
	}

	public PolylineRuleSet(DraftDocument d,String icon)
	{
		super(d,icon,true);
		document=d;
	}
	
	private boolean inprogress;
	
	/**
	 * The inprogress guard stops re-entry if super.reActivate() leads back into this method.
	 */
	public void reActivate()
	{
		if (inprogress) return; // avoid cycles
		inprogress=true;
		super.reActivate();
		//add the first argument in case there is already a polyline in progress 
		if (getPolyline()!=null && getPointCount()>0)
		{
			Point2d p=getPoint(getPointCount()-1);
			solver.addArg(new DraftArgument("",null,ArgTypes.POINT,p, false));
		}
		inprogress=false;
	}
		
	private DraftDocument document;
	
	
}
