/*
 * Splits a line or a circle at their intersection, choosing by pick order. When the line was
 * picked first it is cut at the crossing, and the clue decides the sides. Otherwise the circle is
 * opened into a full arc starting at that point, and a null intersection ends solve early.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.ShapeMath;
import tallaVan.elements.CircleShape;
import tallaVan.elements.LineShape;

public class SplitRule3_2 extends SplitRule3 {
    public SplitRule3_2(boolean split) {
        super(split);
    }

    public void solve(boolean tentative) {
        LineShape line;
        CircleShape circle;
        Point2d at = null;

        line = solver.getArgLine(ArgTypes.PICK_SHAPE, "pick split line", details1);
        circle = solver.getArgCircle(ArgTypes.PICK_SHAPE, "splitting arc", details2);

        solver.argsDone();

        at = ShapeMath.calculateIntersection(getPickPoint(1), line, circle);
        if (at == null) return;

        if (details1.orderNo == 1) splitLine(tentative, line, details1.segment, at, details1.point);
        else splitCircle(tentative, circle, at, details2);
    }
};
