/*
 * An AffineTransform that maps Point2d values. The static factories are redeclared so that they
 * return Transform2d instances.
 */
package jApp;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class Transform2d extends AffineTransform
{ static final long serialVersionUID = 1L;

  public Transform2d() {}

  public Transform2d( AffineTransform t ) { super(t); }

  public Point2d transform( Point2d p )
   { Point2D t=transform(new Point2D.Double(p.x, p.y), null);
     return new Point2d(t.getX(), t.getY());
   }

  /**
   * Writes the result into dst when it is given, else into a new point.
   */
  public Point2d transform( Point2d src, Point2d dst )
   { Point2d t=transform(src);
     if ( dst==null ) return t;
     dst.x=t.x;
     dst.y=t.y;
     return dst;
   }

  public static Transform2d getTranslateInstance( double dx, double dy )
   { return new Transform2d(AffineTransform.getTranslateInstance(dx, dy));
   }

  public static Transform2d getScaleInstance( double sx, double sy )
   { return new Transform2d(AffineTransform.getScaleInstance(sx, sy));
   }

  public static Transform2d getRotateInstance( double theta )
   { return new Transform2d(AffineTransform.getRotateInstance(theta));
   }

  public static Transform2d getRotateInstance( double theta, double x, double y )
   { return new Transform2d(AffineTransform.getRotateInstance(theta, x, y));
   }
}
