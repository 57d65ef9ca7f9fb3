/*
 * Fills the start point and a picked circle's geometry for the tangent line, with the pick
 * location going into details for choosing the tangent point.
 */
package tallaVan.rules;

import tallaVan.elements.CircleShape;

/******************************************************
 * LineRule5_1 -- tangential to circle
 ******************************************************/
public class LineRule5_1 extends LineRule5
{
    @Override
    protected void getArgs()
    {
        p1 = solver.getArgPoint2d("enter start point");
        CircleShape circle = solver.getArgCircle(TANGENT_TO, "tangential circle", details);
        solver.argsDone();
        c = circle.asGeoMathCircle();
    }
}
