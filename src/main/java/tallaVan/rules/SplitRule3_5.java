/*
 * Splits either an arc or a circle at their intersection, whichever was picked first. An arc
 * picked first is cut with its pick point as the side clue, while a circle picked first is opened
 * into an arc at the crossing. The first pick point guides the intersection choice, and a null
 * result ends solve.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.ShapeMath;
import tallaVan.elements.ArcShape;
import tallaVan.elements.CircleShape;

public class SplitRule3_5 extends SplitRule3 {
    public SplitRule3_5(boolean split) {
        super(split);
    }

    public void solve(boolean tentative) {
        ArcShape arc;
        CircleShape circle;
        Point2d at;

        arc = solver.getArgArc(ArgTypes.PICK_SHAPE, "pick split arc", details1);
        circle = solver.getArgCircle(ArgTypes.PICK_SHAPE, "splitting circle", details2);

        solver.argsDone();

        at = ShapeMath.calculateIntersection(getPickPoint(1), arc, circle);
        if (at == null) return;

        if (details1.orderNo == 1) splitArc(tentative, arc, at, details1.point);
        else splitCircle(tentative, circle, at, details2);
    }
};
