/*
 * Fills the start point and a picked arc's circle for the tangent line, with the pick location
 * stored in details.
 */
package tallaVan.rules;

import tallaVan.elements.ArcShape;

/******************************************************
 * LineRule5_2 -- tangential to arc
 ******************************************************/
public class LineRule5_2 extends LineRule5
{
    @Override
    protected void getArgs()
    {
        p1 = solver.getArgPoint2d("enter start point");
        ArcShape arc = solver.getArgArc(TANGENT_TO, "tangential arc", details);
        solver.argsDone();
        c = arc.asGeoMathCircle();
    }
}
