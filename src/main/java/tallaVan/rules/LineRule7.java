/*
 * Draws a line from a start point with an entered angle and length.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.elements.LineShape;

public class LineRule7 extends InsertLineRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        Point2d p = solver.getArgPoint2d("enter start point");
        double a = solver.getArgAngle("line angle");
        double r = solver.getArgLength("line length");
        solver.argsDone();
        newShape = new LineShape(m_Document.getLineStyle());
        ((LineShape)newShape).addPoint(p);
        ((LineShape)newShape).addPoint(p.add(new Point2d(Math.cos(a)*r, Math.sin(a)*r)));
        insertLine(newShape, tentative);
    }
}
