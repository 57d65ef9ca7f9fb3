package tallaVan.rules;

import tallaVan.elements.CircleShape;

/******************************************************
 * LineRule6_1 -- mutually tangential circles
 ******************************************************/
public class LineRule6_1 extends LineRule6
{
    /**
     * Both pick points are kept in details1 and details2 to choose the tangent.
     */
    @Override
    protected void getArgs()
    {
        CircleShape C1 = solver.getArgCircle(12, "pick first tangential circle", details1);
        CircleShape C2 = solver.getArgCircle(12, "second tangential circle", details2);
        solver.argsDone();
        
        c1 = C1.asGeoMathCircle();
        c2 = C2.asGeoMathCircle();
     }
}
