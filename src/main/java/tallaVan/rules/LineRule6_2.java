package tallaVan.rules;

import tallaVan.elements.ArcShape;
import tallaVan.elements.CircleShape;

/******************************************************
 * LineRule6_2 -- mutually tangential arc/circle
 ******************************************************/
public class LineRule6_2 extends LineRule6
{
    /**
     * Takes the arc's full circle first, then the circle; pick points choose the tangent.
     */
    @Override
    protected void getArgs()
    {
        ArcShape  C1 = solver.getArgArc(12, "pick tangential arc", details1);
        CircleShape C2 = solver.getArgCircle(12, "tangential circle", details2);
        solver.argsDone();
        
        c1 = C1.asGeoMathCircle();
        c2 = C2.asGeoMathCircle();
     }
}
