/*
 * Draws a line from a start point at an entered angle, ending where it meets a picked line
 * segment. If the two do not intersect, nothing is created.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.elements.LineShape;

/******************************************************
 * LineRule1 -- makes a line extended to line
 ******************************************************/
public class LineRule1 extends InsertLineRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        Point2d p = solver.getArgPoint2d("enter start point");
        double a = solver.getArgAngle("line angle");
        LineShape l = solver.getArgLine(EXTEND_TO, "extend to line", details);
        solver.argsDone();
        
        // The ray direction is (cos a, sin a); for example, a = PI/2 points along +Y.
        GeoMath.Line l1 = new GeoMath.Line(p, Math.cos(a), Math.sin(a));
        // The segment to meet is chosen through the pick details the solver filled in for the
        // picked line.
        GeoMath.Line l2 = l.getSegment(details.point);
        
        Point2d[] pnts = GeoMath.intersect(l1, l2);
        // Only the first intersection point is used as the end point.
        if (pnts != null)
        {
            newShape = new LineShape(m_Document.getLineStyle());
            ((LineShape)newShape).addPoint(p);
            ((LineShape)newShape).addPoint(pnts[0]);
            insertLine(newShape, tentative);
        }
    }
}
