/*
 * Pastes the clipboard shapes as one or more transformed copies and previews them as outlines.
 * solve gathers one point and calls pasteIt, which builds a PasteTransform from the count, mode
 * and prerotation fields that subclasses set first. paint reuses that transform for each instance,
 * with the feedback area and key shape cached per view.
 */
package tallaVan.rules;

import jApp.DocumentView;
import jApp.Point2d;
import jApp.Transform2d;

import tallaVan.ArgTypes;
import tallaVan.DraftRule;
import tallaVan.PasteTransform;
import tallaVan.RenderContext;
import tallaVan.ShapeTransferHandler;
import tallaVan.elements.DraftShape;
import tallaVan.elements.Layer;
import tallaVan.elements.LineStyle;
import tallaVan.elements.ShapeSpace;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

public class PasteRule1 extends DraftRule implements ArgTypes 
{
	//feedback:
	private DraftShape m_FeedbackShape; //feedback draft Shape
	private DocumentView m_FeedbackView; //current view
	private Area m_FeedbackArea; //caching variable for bounding box
	
	/**
	 * Any failure, such as clipboard contents of another flavor, yields null, so the feedback is
	 * skipped.
	 */
	private ShapeSpace getShapes()
	{
		try {
			return (ShapeSpace)m_Document.getClipboard()
					.getContents(null).getTransferData(
							ShapeTransferHandler.m_Flavor);
		} catch (Exception e) {
			return null;
		}
	}
	
	private ShapeSpace m_Clip;
	protected PasteTransform m_PasteTransform;
	/**
	 * Instance count; each index from 0 to m_NM-1 gets its own placement from the transform.
	 */
	protected int m_NM;
	protected int m_PasteN;
	protected int m_PasteM;
	protected int m_PasteMode;
	protected double m_Prerotation;
	
	public void init()
	{
		super.init();
		m_FeedbackShape=null;
		m_FeedbackView=null;
		m_FeedbackArea=null;
		m_Clip=null;
		m_PasteTransform=null;
	}
	
	public void solve(boolean tentative)
	{
		m_NM=1;
		m_PasteN=1;
		m_PasteM=1;
		m_PasteMode=0;
		m_Prerotation=0;
		Point2d p[]=new Point2d[1];
		p[0]=solver.getArgPoint2d();
		solver.argsDone();
		pasteIt(p,false,tentative);
	}
	
	public void pasteIt(Point2d p[],boolean clockwise,boolean tentative)
	{
		boolean preserveLayers=getOption("layer",this);
		
		m_PasteTransform=new PasteTransform(m_PasteN,m_PasteM,
				p,m_PasteMode,
				clockwise,m_Prerotation);

		// Tentative solves only refresh the transform for the preview; the document changes only
		// on commit.
		if (!tentative)
		{
			// With the "layer" option set, null is passed as the layer instead of the current one.
			Layer layer = (preserveLayers)?
					null:m_Document.getCurrentLayer();

			ShapeTransferHandler th = (ShapeTransferHandler)m_Document.getDataTransferHandler();

			m_Document.getSelection().clear();

			for (int i=0;i<m_NM; i++)
			{
				Transform2d tform = m_PasteTransform.getInstanceTransform(i);
				th.importData(m_Document.getClipboard().getContents(null),tform,layer);
			}
			
			m_Document.markDirty("Paste");
		}
	}
	
	protected void updateFeedbackStateVariables(DocumentView view)
	{
		ShapeSpace shapeset = getShapes();
		// The cache refreshes only when the view has changed and the clipboard holds shapes.
		if ((m_FeedbackView!=view) &&
				(shapeset != null))
		{
			m_FeedbackView=view;
			m_FeedbackArea=shapeset.getFeedbackArea(view, shapeset.listIterator());
			m_FeedbackShape=shapeset.getKeyShape();
		}
	}
	
	public void paint(Graphics2D g2,DocumentView view)
	{
		if (view.hasMouseFocus())
		{
			//collect data for feedback rendering
			this.updateFeedbackStateVariables(view);
		}

		if (m_PasteTransform!=null)
		{
			for (int i=0;i<m_NM; i++)
			{
				Transform2d tform= m_PasteTransform.getInstanceTransform(i);
				// Restoring the saved transform keeps one instance's transform from stacking onto
				// the next.
				AffineTransform save=g2.getTransform();
				g2.transform(tform);
				if (m_FeedbackArea!=null)
				{
					LineStyle.setBoxBorderPen(g2);
					g2.draw(m_FeedbackArea);
				}
				if (m_FeedbackShape!=null)
				{
					m_FeedbackShape.paint(g2,RenderContext.AS_HILITED,null);
				}
				g2.setTransform(save);
			}
		}
	}	

}
