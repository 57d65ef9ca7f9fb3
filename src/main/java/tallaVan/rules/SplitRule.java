/*
 * Base for rules that trim or split a line. It keeps up to two feedback positions drawn with a
 * shared cross icon, and setSegment rewrites one segment of a line through a LineAssembler before
 * reassembling it into the document.
 */
package tallaVan.rules;

import jApp.DocumentView;
import jApp.Point2d;

import tallaVan.ColoredImage;
import tallaVan.elements.LineShape;
import tallaVan.icons.Icons;

import java.awt.Graphics2D;

public class SplitRule extends InsertShapeRule 
{
	/**
	 * True in split mode. False in trim mode, where paint also draws the second feedback point.
	 */
	protected boolean split;
	
	
	private static ColoredImage icon=new ColoredImage(Icons.class.getResourceAsStream("cross2.gif"));
	
	private Point2d splitAt1, splitAt2;
	
	public  SplitRule(boolean split)
	{
	 this.split=split;
	}

	/**
	 * Clears both feedback points so that no icon from an earlier use is drawn.
	 */
	public void init()
	{
	 splitAt1=null;
	 splitAt2=null;
	}
	
	
	protected void setFeedback(Point2d p1, Point2d p2)
	{
		splitAt1=p1;
		splitAt2=p2;
	}
	
	public void paint(Graphics2D g2, DocumentView view)
	{
	 if(splitAt1!=null)
	  DocumentView.paintIcon(view,splitAt1,icon.getImage(),-9,-9);
	 
	 if(!split && splitAt2!=null)
	  DocumentView.paintIcon(view,splitAt2,icon.getImage(),-9,-9);
	}//-----
	
	/**
	 * The picked segment of the line becomes p1-p2; the rest of the line stays as it was.
	 */
	protected void setSegment(LineShape line, int segment, Point2d p1, Point2d p2)
	{
	 LineAssembler asm=new LineAssembler();
	 // The value returned by disassemble is added to the segment index before the segment is
	 // looked up.
	 segment+=asm.disassemble(line);
	 asm.getSegment(segment).setP1(p1);
	 asm.getSegment(segment).setP2(p2);
	 asm.reassemble(m_Document);
	}
}
