/*
 * Splits or trims lines, arcs and circles at a point found by subclasses, usually where the picked
 * shape meets a second one. Each subclass's solve fills details1 and details2 from the solver,
 * computes the intersection and calls splitLine, splitArc or splitCircle. Each of these always
 * sets feedback, but it changes the document only when tentative is false. The pick point stored
 * in the details (the clue) decides which side of the split point is which piece, so preview and
 * commit agree.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;
import tallaVan.elements.ArcShape;
import tallaVan.elements.CircleShape;
import tallaVan.elements.LineShape;

public class SplitRule3 extends SplitRule {
    /**
     * Pick data for the first and second solver argument, filled by the subclasses' solve before
     * any split method runs.
     */
    protected RuleArgDetails details1 = new RuleArgDetails();
    protected RuleArgDetails details2 = new RuleArgDetails();

    protected SplitRule3(boolean split) {
        super(split);
    }

    /**
     * Returns the pick point of whichever argument has orderNo equal to i, or null when neither
     * matches.
     */
    protected Point2d getPickPoint(int i) {
        if (details1.orderNo == i) return details1.point;
        if (details2.orderNo == i) return details2.point;
        return null;
    }

    public void splitCircle(boolean tentative, CircleShape circle, Point2d splitAt, RuleArgDetails splitDetails) {
        Point2d clue = splitDetails.point;
        setFeedback(splitAt, null);
        if (!tentative) {
            ArcShape newarc = new ArcShape(circle.getLineStyle());
            // Opens the circle into a full 2π arc that starts and ends at the split point's angle,
            // then replaces the circle with it.
            double a = GeoMath.angle(circle.getCenter(), splitAt);
            newarc.set(circle.getCenter(), circle.getRadius(), a, 2.0 * Math.PI);
            m_Document.remove(circle);
            m_Document.insertNewShape("Split", newarc);
        }
        return;
    }

    public void splitLine(boolean tentative, LineShape line, int segment, Point2d splitAt, Point2d clue) {
        int use;
        GeoMath.Line ls, l;
        LineAssembler asm;
        Point2d p1, p2;
        Point2d[] pnts;
        double length;

        ls = line.getSegment(segment);
        p1 = ls.getP1();
        p2 = ls.getP2();
        // Builds a line through splitAt perpendicular to the picked segment, so comparing sides
        // tells which segment end the clue lies toward.
        l = GeoMath.orthoLine(splitAt, p2.substract(p1));
        use = (l.side(p1) == l.side(clue)) ? 2 : 1;

        // The length is measured from splitAt to p1 when use is 1, or to p2 when use is 2.
        length = (use == 1) ? p1.distance(splitAt) : p2.distance(splitAt);
        pnts = GeoMath.split(p1, p2, splitAt, length, use);

        setFeedback(pnts[1], pnts[2]);

        if (!tentative) {
            asm = new LineAssembler();
            // The offset that disassemble returns is added so that the index still addresses the
            // picked segment in the assembler's list.
            segment += asm.disassemble(line);
            GeoMath.Line seg = asm.getSegment(segment);
            seg.setP1(pnts[0]);
            seg.setP2(pnts[1]);
            // When split is false, nothing is added back, so only the pnts[0]–pnts[1] part
            // remains.
            if (split) asm.addSegment(new GeoMath.Line(pnts[1], pnts[2]));
            asm.reassemble(m_Document);
            m_Document.markDirty("Split");
        }
        return;
    }

    protected void splitArc(boolean tentative, ArcShape arc, Point2d splitAt, Point2d clue) {
        Point2d p;
        GeoMath.Line l;
        double a, a1, a2;
        double d, d1, d2;
        double r;
        double e1, e2;
        double swap;
        double splitAngle;
        Point2d tp;

        p = arc.getCenter();
        r = arc.getRadius();

        a = arc.getAngle();
        d = arc.getArcAngle();
        splitAngle = GeoMath.angle(p, splitAt);

        // d1 is the sweep from the start angle to the split angle, in the arc's direction.
        // Example: a=3π/2, d=π, splitAngle=π/4 gives d1=-5π/4, and wrapping adds 2π for d1=3π/4
        // and d2=π/4.
        d1 = splitAngle - a;
        if (((d > 0.0) && (splitAngle < a)) || ((d < 0.0) && (splitAngle > a))) d1 += (d > 0.0) ? 2.0 * Math.PI : -2.0 * Math.PI;
        d2 = d - d1;

        a1 = a;
        a2 = a1 + d1;

        e1 = a;
        e2 = a + d;

        l = new GeoMath.Line(p, splitAt);
        // tp is splitAt moved along GeoMath.tangent_vector for sweep d. If the clue lies on the
        // other side of the center–split line from tp, the pieces swap. The kept arc then runs
        // split→end, and the new piece runs start→split.
        tp = splitAt.add(GeoMath.tangent_vector(splitAt.substract(p), d));
        if (l.side(tp) != l.side(clue)) {
            swap = a1;
            a1 = a2;
            a2 = swap;

            swap = d1;
            d1 = d2;
            d2 = swap;

            swap = e1;
            e1 = e2;
            e2 = swap;
        }

        // Marks the split point and the end of the span being cut off: at angle a+d with no swap,
        // or at a after a swap.
        setFeedback(splitAt, p.add(GeoMath.vector(e2, r)));

        if (!tentative) {
            // The original arc is reused as the kept piece. The second piece becomes a new shape
            // only in split mode; otherwise the change is recorded as a trim.
            arc.set(p, r, a1, d1);
            if (split) {
                ArcShape newarc = new ArcShape(arc.getLineStyle());
                newarc.set(p, r, a2, d2);
                m_Document.insertNewShape("Split", newarc);
            } else m_Document.markDirty("Trim");
        }
        return;
    }

    protected void arcSplitByArc(boolean tentative, ArcShape splitIt, ArcShape splitBy) {
    }

    protected void arcSplitByCircle(boolean tentative, ArcShape splitIt, CircleShape splitBy) {
    }

    protected void circleSplitByLine(boolean tentative, CircleShape splitIt, LineShape splitBy) {
    }

    protected void circleSplitByArc(boolean tentative, CircleShape splitIt, ArcShape splitBy) {
    }

    protected void circleSplitByCircle(boolean tentative, CircleShape splitIt, CircleShape splitBy) {
    }
}
