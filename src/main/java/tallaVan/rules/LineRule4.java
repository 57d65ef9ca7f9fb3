/*
 * Draws a line between an entered start point and end point. With the freeangle option on,
 * freeline uses the points exactly as given. Otherwise ortholine snaps the direction to the
 * nearest multiple of PI/4 in the user coordinate system while keeping the distance. solve
 * collects both points and dispatches to one of the two.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.LineShape;

/*******************************************************
 * LineRule4 -- from start point to next point
 ******************************************************/
public class LineRule4 extends InsertLineRule implements ArgTypes
{
    private Point2d p1;
    private Point2d p2;
    private LineShape line;
    
    public void ortholine(boolean tentative, Point2d p1, Point2d p2)
    {
        // Snapping happens in UCS coordinates so the 45-degree steps follow the user's rotated
        // axes; both points are mapped back to world coordinates afterwards.
        CoordinateSystem ucs = m_Document.getCoordinateSystem();
        p1 = ucs.toUCS(p1);
        p2 = ucs.toUCS(p2);
        double a = GeoMath.angle(p1, p2);

        // make the angle multiple of PI/4
        a = Math.rint(a/(Math.PI/4.0))*Math.PI/4.0;
        // The length is kept and only the direction changes. For example, (0,0) to (3,1) has an
        // angle of about 0.32 rad, which rounds to 0, giving about (3.16, 0).
        double l = p1.distance(p2);
        p2 = new Point2d(p1.x + Math.cos(a)*l, p1.y + Math.sin(a)*l);
        
        p1 = ucs.toWCS(p1);
        p2 = ucs.toWCS(p2);

        newShape = new LineShape(m_Document.getLineStyle());
        ((LineShape)newShape).addPoint(p1);
        ((LineShape)newShape).addPoint(p2);
        insertLine(newShape, tentative);
    }
    
    public void freeline(boolean tentative, Point2d p1, Point2d p2)
    {
        newShape = new LineShape(m_Document.getLineStyle());
        ((LineShape)newShape).addPoint(p1);
        ((LineShape)newShape).addPoint(p2);
        insertLine(newShape, tentative);
    }
     
    @Override
    public void solve(boolean tentative)
    {
        newShape = null;
        p1 = solver.getArgPoint2d("enter start point");
        p2 = solver.getArgPoint2d("end point");
        solver.argsDone();
        
        // The option is checked on every solve, so toggling it changes the preview immediately.
        if (getOption("freeangle", this))
        {
            freeline(tentative, p1, p2);
        }
        else
        {
            ortholine(tentative, p1, p2);
        }
    }
}
