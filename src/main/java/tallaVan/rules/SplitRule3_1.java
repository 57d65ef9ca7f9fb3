/*
 * Splits either a line or an arc where they meet, choosing the target by pick order. The shape
 * picked first (orderNo 1) is cut and the other acts as the cutter. The first pick point is passed
 * to the intersection so it can choose among several crossings, and no intersection means no
 * feedback and no change.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.ShapeMath;
import tallaVan.elements.ArcShape;
import tallaVan.elements.LineShape;

public class SplitRule3_1 extends SplitRule3 {
    public SplitRule3_1(boolean split) {
        super(split);
    }

    public void solve(boolean tentative) {
        LineShape line;
        ArcShape arc;
        Point2d at = null;

        line = solver.getArgLine(ArgTypes.PICK_SHAPE, "pick line split", details1);
        arc = solver.getArgArc(ArgTypes.PICK_SHAPE, "pick splitting arc", details2);

        solver.argsDone();

        at = ShapeMath.calculateIntersection(getPickPoint(1), line, arc);
        if (at == null) return;

        if (details1.orderNo == 1) splitLine(tentative, line, details1.segment, at, details1.point);
        else splitArc(tentative, arc, at, details2.point);
    }
};
