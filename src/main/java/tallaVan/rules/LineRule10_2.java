/*
 * Draws a line from a start point aimed at a picked circle's center, stopping on the circle. Of
 * the two crossings, the one nearer the start becomes the end point; if intersect returns null,
 * nothing is drawn.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.elements.CircleShape;
import tallaVan.elements.LineShape;

/******************************************************
 * LineRule10_2 -- line extended towards the circle center, ending on the circle
 ******************************************************/
public class LineRule10_2 extends InsertLineRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        Point2d p = solver.getArgPoint2d("enter start point");
        CircleShape circle = solver.getArgCircle(ORTHOGONAL_TO, "extend to circle", details);
        solver.argsDone();
        
        GeoMath.Line gl = new GeoMath.Line(p, circle.getCenter());
        GeoMath.Circle gc = circle.asGeoMathCircle();
        
        Point2d[] pnts = GeoMath.intersect(gl, gc);
        if (pnts != null)
        {
            // For example, a start point inside the circle still yields two crossings, one on each
            // side, and the closer one ends the line.
            Point2d p2 = GeoMath.findNearest(p, pnts);
            newShape = new LineShape(m_Document.getLineStyle());
            ((LineShape)newShape).addPoint(p);
            ((LineShape)newShape).addPoint(p2);
            insertLine(newShape, tentative);
        }
    }
}
