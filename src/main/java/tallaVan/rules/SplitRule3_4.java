/*
 * Opens the first picked circle into a full arc starting where it meets the second circle. The
 * first circle's pick point steers which of the intersection points is taken, and when the circles
 * do not meet, solve returns before any feedback or change.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.ShapeMath;
import tallaVan.elements.CircleShape;

public class SplitRule3_4 extends SplitRule3 {
    public SplitRule3_4(boolean split) {
        super(split);
    }

    public void solve(boolean tentative) {
        CircleShape circle1, circle2;
        Point2d at = null;

        circle1 = solver.getArgCircle(ArgTypes.PICK_SHAPE, "pick split circle", details1);
        circle2 = solver.getArgCircle(ArgTypes.PICK_SHAPE, "splitting circle", details2);

        solver.argsDone();

        at = ShapeMath.calculateIntersection(details1.point, circle1, circle2);
        if (at == null) return;

        splitCircle(tentative, circle1, at, details1);
    }
};
