/*
 * Arc tool: the arc from a start point through a point on it to an end point. Collinear or equal
 * points make no arc, and nothing is inserted.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.GeoMath;
import tallaVan.elements.ArcShape;

public class ArcRule3 extends InsertShapeRule
{
  public void solve( boolean tentative )
   { Point2d p1=solver.getArgPoint2d("enter start point");
     Point2d p2=solver.getArgPoint2d("point on arc");
     Point2d p3=solver.getArgPoint2d("end point");
     solver.argsDone();
     Point2d c=CircleRule3.center(p1, p2, p3);
     newShape=null;
     if ( c==null ) return;
     // it turns the way that passes p2 before p3
     double a=GeoMath.angle(c, p1);
     boolean right=GeoMath.arcAngle(a, GeoMath.angle(c, p2), true)<GeoMath.arcAngle(a, GeoMath.angle(c, p3), true);
     ArcShape s=new ArcShape(m_Document.getLineStyle());
     s.set(c, p1, p3, right);
     newShape=s;
     if ( !tentative ) m_Document.insertNewShape("Insert Arc", s);
   }
}
