package tallaVan.rules;

import tallaVan.elements.ArcShape;

/******************************************************
 * LineRule6_3 -- mutually tangential arcs
 ******************************************************/
public class LineRule6_3 extends LineRule6
{
    /**
     * Both arcs are treated as full circles; pick points choose the tangent.
     */
    @Override
    protected void getArgs()
    {
        ArcShape  C1 = solver.getArgArc(12, "pick first tangential arc", details1);
        ArcShape C2 = solver.getArgArc(12, "second tangential arc", details2);
        solver.argsDone();
        
        c1 = C1.asGeoMathCircle();
        c2 = C2.asGeoMathCircle();
     }
}
