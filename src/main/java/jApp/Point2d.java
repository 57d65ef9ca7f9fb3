/*
 * A serializable point or vector in double precision with public x and y. The arithmetic methods
 * return new points and leave this one unchanged.
 */
package jApp;

import java.io.Serializable;

public class Point2d implements Serializable
{ static final long serialVersionUID = 1L;
  public double x;
  public double y;

  public Point2d() {}

  public Point2d( double x, double y )
   { this.x=x;
     this.y=y;
   }

  public Point2d( Point2d p )
   { x=p.x;
     y=p.y;
   }

  public Point2d add( Point2d p ) { return new Point2d(x+p.x, y+p.y); }
  public Point2d substract( Point2d p ) { return new Point2d(x-p.x, y-p.y); }
  public Point2d scale( double f ) { return new Point2d(x*f, y*f); }
  public Point2d negate() { return new Point2d(-x, -y); }
  public double length() { return Math.sqrt(x*x+y*y); }
  public double distance( Point2d p ) { return Math.hypot(x-p.x, y-p.y); }

  @Override
  public boolean equals( Object o )
   { if ( !(o instanceof Point2d) ) return false;
     Point2d p=(Point2d)o;
     return x==p.x && y==p.y;
   }

  @Override
  public int hashCode() { return Double.hashCode(x)*31+Double.hashCode(y); }

  @Override
  public String toString() { return "("+x+", "+y+")"; }
}
