/*
 * Draws a copy of a picked line segment, shifted sideways by an entered distance toward the side
 * where a cue point lies.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;
import tallaVan.elements.LineShape;

public class LineRule8 extends InsertLineRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        RuleArgDetails details = new RuleArgDetails();
        LineShape l = solver.getArgLine(PARALLEL, "pick parallel line", details);
        double d = solver.getArgLength("distance");
        Point2d p = solver.getArgPoint2d("cue point");
        solver.argsDone();
        
        GeoMath.Line ls = l.getSegment(details.segment);
        Point2d p1 = ls.getP1();
        Point2d p2 = ls.getP2();
        
        // u1 is the segment's normal scaled to length d and u2 is its opposite. For example,
        // segment (0,0)-(4,0) with d 2 gives offsets (0,2) and (0,-2) in some order.
        Point2d u1 = GeoMath.unitVector(GeoMath.orthoVector(p2.substract(p1)), d);
        Point2d u2 = u1.negate();
        Point2d u;
        // The side whose shifted first point is closer to the cue point wins; on a tie, u2 is
        // used.
        if (p.distance(p1.add(u1)) < p.distance(p1.add(u2)))
        {
            u = u1;
        }
        else
        {
            u = u2;
        }
        
        newShape = new LineShape(m_Document.getLineStyle());
        ((LineShape)newShape).addPoint(ls.getP1().add(u));
        ((LineShape)newShape).addPoint(ls.getP2().add(u));
        insertLine(newShape, tentative);
    }
}
