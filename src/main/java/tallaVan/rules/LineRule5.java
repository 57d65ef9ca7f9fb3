/*
 * Draws a line from a start point tangent to a circle. A subclass's getArgs supplies p1, c and
 * details. The start point is treated as a zero-radius circle so the general tangent routine can
 * be reused, and the tangent point nearest the pick location is used.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;
import tallaVan.elements.LineShape;

/******************************************************
 * LineRule5 -- tangential to circle
 ******************************************************/
public class LineRule5 extends InsertLineRule implements ArgTypes
{
    private LineShape line;
    protected GeoMath.Circle c;
    protected Point2d p1;
    protected RuleArgDetails details = new RuleArgDetails();
   
    @Override
    public void solve(boolean tentative)
    {
        getArgs();
        
        Point2d p2 = null;
        GeoMath.Circle c1 = new GeoMath.Circle(p1.x, p1.y, 0.0);
        
        Point2d[] pnts = GeoMath.tangent(c1, p1, c, details.point);
        // Picking near one side of the circle selects which of the two tangent points is used.
        p2 = GeoMath.findNearest(details.point, pnts);
        
        if (p1 != null && p2 != null)
        {
            newShape = new LineShape(m_Document.getLineStyle());
            ((LineShape)newShape).addPoint(p1);
            ((LineShape)newShape).addPoint(p2);
            insertLine(newShape, tentative);
        }
    }
}
