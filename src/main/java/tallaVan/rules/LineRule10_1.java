/*
 * Draws a line from a start point toward the center of a picked arc, ending on
 * arc.asGeoMathCircle(). The crossing nearer the start is kept, and no shape is made if the line
 * and circle do not meet.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.elements.ArcShape;
import tallaVan.elements.LineShape;

/******************************************************
 * LineRule10_1 -- line extended towards the arc center, ending on the arc
 ******************************************************/
public class LineRule10_1 extends InsertLineRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        Point2d p = solver.getArgPoint2d("enter start point");
        ArcShape arc = solver.getArgArc(ORTHOGONAL_TO, "extend to arc", details);
        solver.argsDone();
        
        GeoMath.Line gl = new GeoMath.Line(p, arc.getCenter());
        GeoMath.Circle gc = arc.asGeoMathCircle();
        
        Point2d[] pnts = GeoMath.intersect(gl, gc);
        if (pnts != null)
        {
            // A line through the center crosses the circle twice. For example, a start 10 units
            // from a center with radius 3 gives crossings 7 and 13 away, and the one 7 away is
            // used.
            Point2d p2 = GeoMath.findNearest(p, pnts);
            newShape = new LineShape(m_Document.getLineStyle());
            ((LineShape)newShape).addPoint(p);
            ((LineShape)newShape).addPoint(p2);
            insertLine(newShape, tentative);
        }
    }
}
