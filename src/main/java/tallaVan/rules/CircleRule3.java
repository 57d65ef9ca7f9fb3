/*
 * Circle tool: the circle through three points. Collinear or equal points make no circle, and
 * nothing is inserted.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.GeoMath;
import tallaVan.elements.CircleShape;

public class CircleRule3 extends InsertShapeRule
{
  public void solve( boolean tentative )
   { Point2d p1=solver.getArgPoint2d("enter first point");
     Point2d p2=solver.getArgPoint2d("second point");
     Point2d p3=solver.getArgPoint2d("third point");
     solver.argsDone();
     Point2d c=center(p1, p2, p3);
     newShape=null;
     if ( c==null ) return;
     CircleShape s=new CircleShape(m_Document.getLineStyle());
     s.set(c, p1);
     newShape=s;
     if ( !tentative ) m_Document.insertNewShape("Insert Circle", s);
   }

  // where the perpendicular bisectors of p1p2 and p2p3 cross, or null when they do not
  static Point2d center( Point2d p1, Point2d p2, Point2d p3 )
   { Point2d[] c=GeoMath.intersect(GeoMath.orthoLine(p1.add(p2).scale(0.5), p2.substract(p1)),
                                   GeoMath.orthoLine(p2.add(p3).scale(0.5), p3.substract(p2)));
     return c==null ? null : c[0];
   }
}
