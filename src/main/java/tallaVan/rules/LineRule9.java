/*
 * Draws a line from a start point toward an end point, with its angle snapped to a multiple of
 * PI/4 in the user coordinate system. The start-to-end distance is kept as the length.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.LineShape;

/***********************************************
 * LineRule9 -- line with its angle snapped to multiples of PI/4
 ***********************************************/
public class LineRule9 extends InsertLineRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        Point2d p1 = solver.getArgPoint2d("enter start point");
        Point2d p2 = solver.getArgPoint2d("end point");
        solver.argsDone();
        
        CoordinateSystem ucs = m_Document.getCoordinateSystem();
        // Working in UCS makes the 45-degree steps follow the user's rotated axes; both points
        // return to world coordinates before the shape is built.
        p1 = ucs.toUCS(p1);
        p2 = ucs.toUCS(p2);
        double a = GeoMath.angle(p1, p2);

        // make the angle multiple of PI/4
        a = Math.rint(a/(Math.PI/4.0))*Math.PI/4.0;
        // For example, start (0,0) and end (2,3) give an angle of about 0.98 rad, or 1.25 steps of
        // PI/4. That rounds to 1, so the end becomes about (2.55, 2.55) at the same length of
        // 3.61; Math.rint sends exact halves to the even step.
        double l = p1.distance(p2);
        p2 = new Point2d(p1.x + Math.cos(a)*l, p1.y + Math.sin(a)*l);
        
        p1 = ucs.toWCS(p1);
        p2 = ucs.toWCS(p2);

        newShape = new LineShape(m_Document.getLineStyle());
        ((LineShape)newShape).addPoint(p1);
        ((LineShape)newShape).addPoint(p2);
        insertLine(newShape, tentative);
    }
}
