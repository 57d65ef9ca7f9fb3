/*
 * Supplies the circles of two picked arcs as c1 and c2, with each pick location recorded in its
 * own details object.
 */
package tallaVan.rules;

import tallaVan.elements.ArcShape;

/******************************************************
 * LineRule6_3 -- mutually tangential arcs
 ******************************************************/
public class LineRule6_3 extends LineRule6
{
    @Override
    protected void getArgs()
    {
        ArcShape  arc1 = solver.getArgArc(TANGENT_TO, "pick first tangential arc", details1);
        ArcShape arc2 = solver.getArgArc(TANGENT_TO, "second tangential arc", details2);
        solver.argsDone();
        
        c1 = arc1.asGeoMathCircle();
        c2 = arc2.asGeoMathCircle();
     }
}
