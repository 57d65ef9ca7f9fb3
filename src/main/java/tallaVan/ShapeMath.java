/*
 * The crossing of two picked shapes nearest to the pick point, or null. The picked line stands for
 * its segment nearest the pick; a crossing counts only where it lies on both shapes.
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
          Point2d q=nearest(pick, on(s, on(t, GeoMath.intersect(s, t))));
          if ( q!=null && (best==null || q.distance(pick)<best.distance(pick)) )
            best=q;
        }
       return best;
     }

    public static Point2d calculateIntersection( Point2d pick, LineShape a, CircleShape b )
     { GeoMath.Line s=a.getSegment(pick);
       return nearest(pick, on(s, GeoMath.intersect(s, b.asGeoMathCircle())));
     }

    public static Point2d calculateIntersection( Point2d pick, ArcShape a, ArcShape b )
     { return nearest(pick, on(a, on(b, intersect(a.getCenter(), a.getRadius(), b.getCenter(), b.getRadius()))));
     }

    public static Point2d calculateIntersection( Point2d pick, LineShape a, ArcShape b )
     { GeoMath.Line s=a.getSegment(pick);
       return nearest(pick, on(b, on(s, GeoMath.intersect(s, b.asGeoMathCircle()))));
     }

    public static Point2d calculateIntersection( Point2d pick, ArcShape a, CircleShape b )
     { return nearest(pick, on(a, intersect(a.getCenter(), a.getRadius(), b.getCenter(), b.getRadius())));
     }

    private static Point2d nearest( Point2d pick, Point2d[] p )
     { return p==null ? null : GeoMath.findNearest(pick, p);
     }

    // p without the points off segment s; ptSegDist of an exact crossing rounds to ~1e-6
    private static Point2d[] on( GeoMath.Line s, Point2d[] p )
     { if ( p!=null )
         for ( int i=0; i<p.length; i++ )
           if ( p[i]!=null && java.awt.geom.Line2D.ptSegDist(s.getP1().x, s.getP1().y, s.getP2().x, s.getP2().y, p[i].x, p[i].y)>=1e-3 ) p[i]=null;
       return p;
     }

    // p without the points of the arc's circle outside its sweep, measured from the sweep's middle
    private static Point2d[] on( ArcShape a, Point2d[] p )
     { double h=Math.abs(a.getArcAngle())/2;
       if ( p!=null )
         for ( int i=0; i<p.length; i++ )
           if ( p[i]!=null && Math.abs(Math.IEEEremainder(Math.signum(a.getArcAngle())*(GeoMath.angle(a.getCenter(), p[i])-a.getAngle())-h, 2*Math.PI))>h+1e-3/a.getRadius() ) p[i]=null;
       return p;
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
