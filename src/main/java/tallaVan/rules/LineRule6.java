/*
 * Draws a line tangent to two curves, whose circles c1 and c2 and pick details a subclass's
 * getArgs fills. The tangent routine is given both circles and both pick points. Each end of the
 * new line is the candidate nearest its own pick, so picking near the desired sides selects which
 * common tangent is drawn.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;
import tallaVan.elements.LineShape;

/******************************************************
 * LineRule6 -- mutually tangential lines
 ******************************************************/
public class LineRule6 extends InsertLineRule implements ArgTypes
{
    protected RuleArgDetails details1 = new RuleArgDetails();
    protected RuleArgDetails details2 = new RuleArgDetails();
    protected GeoMath.Circle c1;
    protected GeoMath.Circle c2;
   
    @Override
    public void solve(boolean tentative)
    {
        getArgs();
        
        Point2d p1 = details1.point;
        Point2d p2 = details2.point;  
        Point2d[] pnts = GeoMath.tangent(c1, p1, c2, p2);
        // Both ends are chosen from the same candidate array, each by distance to its own pick
        // point.
        p1 = GeoMath.findNearest(p1, pnts);
        p2 = GeoMath.findNearest(p2, pnts);
        
        if (p1 != null && p2 != null)
        {
            newShape = new LineShape(m_Document.getLineStyle());
            ((LineShape)newShape).addPoint(p1);
            ((LineShape)newShape).addPoint(p2);
            insertLine(newShape, tentative);
        }
   }
}
