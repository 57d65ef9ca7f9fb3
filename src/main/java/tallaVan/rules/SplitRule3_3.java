/*
 * Splits only the first picked arc at its intersection with the second arc, whatever the pick
 * order. The first arc's pick point guides which intersection is used and also serves as the clue
 * for splitArc's side choice.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.ShapeMath;
import tallaVan.elements.ArcShape;

public class SplitRule3_3 extends SplitRule3 {
    public SplitRule3_3(boolean split) {
        super(split);
    }

    /**
     * When the arcs do not intersect, solve returns before any feedback is set.
     */
    public void solve(boolean tentative) {
        ArcShape arc1, arc2;
        Point2d at = null;

        arc1 = solver.getArgArc(ArgTypes.PICK_SHAPE, "pick split arc", details1);
        arc2 = solver.getArgArc(ArgTypes.PICK_SHAPE, "pick splitting arc", details2);

        solver.argsDone();

        at = ShapeMath.calculateIntersection(details1.point, arc1, arc2);
        if (at == null) return;

        splitArc(tentative, arc1, at, details1.point);
    }
};
