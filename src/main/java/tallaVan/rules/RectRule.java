/*
 * Base for rectangle rules: subclasses build corners in the user coordinate system, store a fresh
 * LineShape in line, and call doRectangle, which maps them to world coordinates and inserts the
 * closed shape; paint shows it as a preview.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.LineShape;

import java.awt.Graphics2D;

public class RectRule extends InsertShapeRule implements ArgTypes 
{
	protected LineShape line;
	
	public void paint(Graphics2D g2)
	{
		if (line!=null)
		{
			line.paint(g2,m_Document.getAsNewContext(),null);
		}		
	}
	
	public void doRectangle(boolean tentative,
			Point2d corner0,
			Point2d corner1,
			Point2d corner2,
			Point2d corner3)
	{
		CoordinateSystem ucs = m_Document.getCoordinateSystem();
		corner0 = ucs.toWCS(corner0);
		corner1 = ucs.toWCS(corner1);
		corner2 = ucs.toWCS(corner2);
		corner3 = ucs.toWCS(corner3);

		// Points append to whatever line holds, so it must be new for each solve.
		line.addPoint(corner0);
		line.addPoint(corner1);
		line.addPoint(corner2);
		line.addPoint(corner3);
		line.closePolyline();
		
		if (!tentative)
		{
			m_Document.getSelection().clear();

			m_Document.insertNewShape("Insert Rectangle",line);
		}
	}
}
