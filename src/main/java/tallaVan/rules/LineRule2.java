/*
 * Draws a line from a start point in an entered direction. The end point fixes only the length,
 * taken as its distance from the start.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.elements.LineShape;

/******************************************************
 * LineRule2 -- makes a line from start point, length and angle
 ******************************************************/
public class LineRule2 extends InsertLineRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        Point2d p1 = solver.getArgPoint2d("enter start point");
        Point2d p2 = solver.getArgPoint2d("end point");
        double a = solver.getArgAngle("line angle");
        solver.argsDone();
        // For example, p1 (0,0), p2 (3,4) and angle 0 give length 5 and end point (5,0).
        double l = p1.distance(p2);
        Point2d px = new Point2d(p1.x + Math.cos(a)*l, p1.y + Math.sin(a)*l);
        newShape = new LineShape(m_Document.getLineStyle());
        ((LineShape)newShape).addPoint(p1);
        ((LineShape)newShape).addPoint(px);
        insertLine(newShape, tentative);
    }
}
