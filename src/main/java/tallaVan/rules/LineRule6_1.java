/*
 * Supplies two picked circles as c1 and c2, with each pick location stored in details1 and
 * details2 to choose the tangent ends.
 */
package tallaVan.rules;

import tallaVan.elements.CircleShape;

/******************************************************
 * LineRule6_1 -- mutually tangential circles
 ******************************************************/
public class LineRule6_1 extends LineRule6
{
    @Override
    protected void getArgs()
    {
        CircleShape circle1 = solver.getArgCircle(TANGENT_TO, "pick first tangential circle", details1);
        CircleShape circle2 = solver.getArgCircle(TANGENT_TO, "second tangential circle", details2);
        solver.argsDone();
        
        c1 = circle1.asGeoMathCircle();
        c2 = circle2.asGeoMathCircle();
     }
}
