/*
 * Splits the first picked line at its crossing with the second line, always cutting line and never
 * line2. The picked segment index and pick point from details1 drive splitLine, and the
 * first-picked point steers the intersection choice. A null intersection stops solve before
 * feedback.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.ShapeMath;
import tallaVan.elements.LineShape;

public class SplitRule3_6 extends SplitRule3 {
    public SplitRule3_6(boolean split) {
        super(split);
    }

    public void solve(boolean tentative) {
        LineShape line, line2;
        Point2d at = null;

        line = solver.getArgLine(ArgTypes.PICK_SHAPE, "pick line split", details1);
        line2 = solver.getArgLine(ArgTypes.PICK_SHAPE, "pick spliting", details2);

        solver.argsDone();

        at = ShapeMath.calculateIntersection(getPickPoint(1), line, line2);
        if (at == null) return;

        splitLine(tentative, line, details1.segment, at, details1.point);
    }
};
