/*
 * Draws the perpendicular from a start point to a picked line segment, ending at its foot on that
 * segment's line.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.elements.LineShape;

/******************************************************
 * LineRule3 -- orthogonal to line
 ******************************************************/
public class LineRule3 extends InsertLineRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        Point2d p1 = solver.getArgPoint2d("enter start point");
        LineShape l = solver.getArgLine(ORTHOGONAL_TO, "orthogal to line", details);
        solver.argsDone();
        GeoMath.Line l1 = l.getSegment(details.point);
        // l2 is the line through p1 built from l1 for the orthogonal case. Its first intersection
        // with l1 becomes the end point.
        GeoMath.Line l2 = new GeoMath.Line(l1, p1);
        Point2d[] pnts = GeoMath.intersect(l1, l2);
        Point2d p2 = pnts[0];
        
        newShape = new LineShape(m_Document.getLineStyle());
        ((LineShape)newShape).addPoint(p1);
        ((LineShape)newShape).addPoint(p2);
        insertLine(newShape, tentative);
    }
}
