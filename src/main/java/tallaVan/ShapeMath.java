/*
 * The crossing of two picked shapes nearest to the pick point. The picked line stands for its
 * segment nearest the pick, extended; an arc for its whole circle.
 */
package tallaVan;

import jApp.Point2d;

import tallaVan.elements.ArcShape;
import tallaVan.elements.CircleShape;
import tallaVan.elements.LineShape;

public class ShapeMath
{
    public static Point2d calculateIntersection( Point2d pick, CircleShape a, CircleShape b )
     { return nearest(pick, intersect(a.getCenter(), a.getRadius(), b.getCenter(), b.getRadius()));
     }

    // b is crossed where one of its segments meets a's picked segment
    public static Point2d calculateIntersection( Point2d pick, LineShape a, LineShape b )
     { GeoMath.Line s=a.getSegment(pick);
       Point2d best=null;
       int n=b.isClosedPath() ? b.getPointCount() : b.getPointCount()-1;
       for ( int i=0; i<n; i++ )
        { GeoMath.Line t=b.getSegment(i);
          Point2d[] p=GeoMath.intersect(s, t);
          // ptSegDist of an exact crossing rounds to ~1e-6; a thousandth of a unit is on the segment
          if ( p!=null && java.awt.geom.Line2D.ptSegDist(t.getP1().x, t.getP1().y, t.getP2().x, t.getP2().y, p[0].x, p[0].y)<1e-3
               && (best==null || p[0].distance(pick)<best.distance(pick)) )
            best=p[0];
        }
       return best;
     }

    public static Point2d calculateIntersection( Point2d pick, LineShape a, CircleShape b )
     { return nearest(pick, GeoMath.intersect(a.getSegment(pick), b.asGeoMathCircle()));
     }

    public static Point2d calculateIntersection( Point2d pick, ArcShape a, ArcShape b )
     { return nearest(pick, intersect(a.getCenter(), a.getRadius(), b.getCenter(), b.getRadius()));
     }

    public static Point2d calculateIntersection( Point2d pick, LineShape a, ArcShape b )
     { return nearest(pick, GeoMath.intersect(a.getSegment(pick), b.asGeoMathCircle()));
     }

    public static Point2d calculateIntersection( Point2d pick, ArcShape a, CircleShape b )
     { return nearest(pick, intersect(a.getCenter(), a.getRadius(), b.getCenter(), b.getRadius()));
     }

    private static Point2d nearest( Point2d pick, Point2d[] p )
     { return p==null ? null : GeoMath.findNearest(pick, p);
     }

    // crossings of two circles, or null
    private static Point2d[] intersect( Point2d c1, double r1, Point2d c2, double r2 )
     { double d=c1.distance(c2);
       if ( d==0 || d>r1+r2 || d<Math.abs(r1-r2) ) return null;
       double a=(r1*r1-r2*r2+d*d)/(2*d);
       double h=Math.sqrt(Math.max(r1*r1-a*a, 0));
       Point2d u=c2.substract(c1).scale(1/d);
       Point2d m=c1.add(u.scale(a));
       Point2d o=GeoMath.orthoVector(u).scale(h);
       return new Point2d[] { m.add(o), m.substract(o) };
     }
}
