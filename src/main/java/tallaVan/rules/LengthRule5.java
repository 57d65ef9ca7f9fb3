/*
 * Builds an arc-length dimension for a picked arc. The arc's two end points come from its center,
 * start angle, sweep and radius, and the dimension shape is inserted only when the solve is not
 * tentative.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DimEngine;
import tallaVan.GeoMath;
import tallaVan.elements.ArcShape;

public class LengthRule5 extends InsertDimensionRule
{
    @Override
    public void solve(boolean tentative)
    {
        newShape = null;
        Point2d textPos = solver.getArgPoint2d("enter dim text pos");
        ArcShape arc = solver.getArgArc(ArgTypes.PICK_SHAPE, "pick arc", null);
        solver.argsDone();

        Point2d center = arc.getCenter();
        double a = arc.getAngle();
        double d = arc.getArcAngle();
        // A negative sweep is turned positive by moving the start to the other end. For example,
        // start 1.0 with sweep -0.5 becomes start 0.5 with sweep 0.5, so p1 to p2 always runs with
        // a positive sweep.
        if (d < 0.0)
        {
            a = a + d;
            d = -d;
        }
        double r = arc.getRadius();

        Point2d p1 = center.add(GeoMath.vector(a, r));
        Point2d p2 = center.add(GeoMath.vector(a + d, r));
        // The measured value r * d is the arc length for a sweep in radians; for example, radius 2
        // and sweep 1.5 give 3.
        newShape = DimEngine.createArcDim(m_Document, center, a, d, p1, p2, textPos, r * d);
        if (!tentative)
            insertShapes();
    }
    
}
