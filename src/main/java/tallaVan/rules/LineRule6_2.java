/*
 * Supplies a picked arc's circle as c1 and a picked circle as c2, keeping the pick locations in
 * details1 and details2.
 */
package tallaVan.rules;

import tallaVan.elements.ArcShape;
import tallaVan.elements.CircleShape;

/******************************************************
 * LineRule6_2 -- mutually tangential arc/circle
 ******************************************************/
public class LineRule6_2 extends LineRule6
{
    @Override
    protected void getArgs()
    {
        ArcShape  arc = solver.getArgArc(TANGENT_TO, "pick tangential arc", details1);
        CircleShape circle = solver.getArgCircle(TANGENT_TO, "tangential circle", details2);
        solver.argsDone();
        
        c1 = arc.asGeoMathCircle();
        c2 = circle.asGeoMathCircle();
     }
}
