/*
 * Plane geometry for the construction rules: angles and sweeps, vectors, intersections of
 * infinite lines and circles, common tangents of two circles and splitting a segment. Angles are
 * in radians, counter-clockwise from +x toward +y.
 */
package tallaVan;

import jApp.Point2d;

public class GeoMath
{
    public static class Circle
     { private final double x, y, r;

       public Circle( double x, double y, double r )
        { this.x=x;
          this.y=y;
          this.r=r;
        }
     }

    // An infinite line through p1 and p2; the order gives it a direction for side().
    public static class Line
     { private Point2d p1, p2;

       public Line( Point2d p, double dx, double dy )
        { this(p, new Point2d(p.x+dx, p.y+dy));
        }

       // The line through p orthogonal to l (LineRule3 intersects it with l to get the foot).
       public Line( Line l, Point2d p )
        { this(p, p.add(orthoVector(l.p2.substract(l.p1))));
        }

       public Line( Point2d p1, Point2d p2 )
        { this.p1=p1;
          this.p2=p2;
        }

       public Point2d getP1() { return p1; }
       public Point2d getP2() { return p2; }
       public void setP1( Point2d p ) { p1=p; }
       public void setP2( Point2d p ) { p2=p; }

       // 1 left of p1->p2, -1 right, 0 on the line.
       public int side( Point2d p )
        { return (int)Math.signum(cross(p2.substract(p1), p.substract(p1)));
        }
     }

    private static double cross( Point2d a, Point2d b ) { return a.x*b.y-a.y*b.x; }

    public static double angle( Point2d c, Point2d p )
     { return Math.atan2(p.y-c.y, p.x-c.x);
     }

    // Sweep from a1 to a2: in (0, 2π] when dir, else in [-2π, 0). Equal angles give a full turn,
    // so an arc whose ends meet stays a circle.
    public static double arcAngle( double a1, double a2, boolean dir )
     { final double PI2=2*Math.PI;
       double d=(a2-a1)%PI2;
       if ( dir ) { if ( d<=0 ) d+=PI2; }
       else if ( d>=0 ) d-=PI2;
       return d;
     }

    // v turned by +90°.
    public static Point2d orthoVector( Point2d v )
     { return new Point2d(-v.y, v.x);
     }

    public static Point2d findNearest( Point2d p, Point2d[] pts )
     { Point2d best=null;
       if ( pts!=null )
         for ( Point2d q : pts )
           if ( q!=null && (best==null || q.distance(p)<best.distance(p)) ) best=q;
       return best;
     }

    public static Point2d vector( double angle, double length )
     { return new Point2d(length*Math.cos(angle), length*Math.sin(angle));
     }

    public static Point2d unitVector( Point2d v )
     { return unitVector(v, 1);
     }

    // A zero vector stays zero.
    public static Point2d unitVector( Point2d v, double length )
     { double l=v.length();
       return l==0 ? new Point2d() : v.scale(length/l);
     }

    // Intersection of the infinite lines, or null when they are parallel.
    public static Point2d[] intersect( Line l1, Line l2 )
     { Point2d d1=l1.p2.substract(l1.p1), d2=l2.p2.substract(l2.p1);
       double c=cross(d1, d2);
       if ( Math.abs(c)<=1e-12*d1.length()*d2.length() ) return null;
       return new Point2d[] { l1.p1.add(d1.scale(cross(l2.p1.substract(l1.p1), d2)/c)) };
     }

    // Both crossings of the infinite line with the circle (equal when it touches), or null.
    public static Point2d[] intersect( Line l, Circle c )
     { Point2d d=l.p2.substract(l.p1), o=new Point2d(c.x, c.y);
       double dd=d.x*d.x+d.y*d.y;
       if ( dd==0 ) return null;
       Point2d v=o.substract(l.p1);
       Point2d f=l.p1.add(d.scale((v.x*d.x+v.y*d.y)/dd));
       double h=c.r*c.r-f.distance(o)*f.distance(o);
       if ( h<0 ) return null;
       Point2d u=unitVector(d, Math.sqrt(h));
       return new Point2d[] { f.substract(u), f.add(u) };
     }

    // Of the up to four common tangents (two for a point and a circle), the one whose touching
    // points lie nearest the picks p1 and p2 in sum. Returns { point on c1, point on c2 }, or null
    // when there is none (concentric, or one circle inside the other).
    public static Point2d[] tangent( Circle c1, Point2d p1, Circle c2, Point2d p2 )
     { Point2d o1=new Point2d(c1.x, c1.y), o2=new Point2d(c2.x, c2.y), v=o2.substract(o1);
       double d=v.length(), bestSum=Double.MAX_VALUE;
       if ( d==0 ) return null;
       Point2d u=v.scale(1/d), w=orthoVector(u);
       Point2d[] best=null;
       // Unit normal n with signed distances r1 from o1 and k*r2 from o2 (k=1 outer, -1 inner).
       for ( int k=1; k>=-1; k-=2 )
        { double r=(k*c2.r-c1.r)/d, h=1-r*r;
          if ( h<-1e-12 ) continue;
          h=Math.sqrt(Math.max(h, 0));
          for ( int s=1; s>=-1; s-=2 )
           { Point2d n=u.scale(r).add(w.scale(s*h));
             Point2d t1=o1.substract(n.scale(c1.r)), t2=o2.substract(n.scale(k*c2.r));
             double sum=t1.distance(p1)+t2.distance(p2);
             if ( sum<bestSum ) { bestSum=sum; best=new Point2d[] { t1, t2 }; }
           }
        }
       return best;
     }

    // Measures length from the segment end nearer to the pick point at.
    public static Point2d[] split( Point2d p1, Point2d p2, Point2d at, double length )
     { return split(p1, p2, at, length, at.distance(p1)<at.distance(p2) ? 1 : 2);
     }

    // Returns { start, split point, other end } where start is p1 for use 1 and p2 for use 2 and
    // the split point lies length from start toward the other end; at is not needed here.
    public static Point2d[] split( Point2d p1, Point2d p2, Point2d at, double length, int use )
     { Point2d a=use==2 ? p2 : p1, b=use==2 ? p1 : p2;
       return new Point2d[] { new Point2d(a), a.add(unitVector(b.substract(a), length)), new Point2d(b) };
     }

    // The line through p orthogonal to v.
    public static Line orthoLine( Point2d p, Point2d v )
     { return new Line(p, -v.y, v.x);
     }

    // Displacement of a point with radius vector v turned by d, to first order: v turned +90°
    // and scaled by d, so it points the way a sweep of sign d runs.
    public static Point2d tangent_vector( Point2d v, double d )
     { return orthoVector(v).scale(d);
     }
}
