/*
 * A full circle by center and radius.
 */
package tallaVan.elements;

import jApp.Point2d;
import jApp.Transform2d;

import tallaVan.AreaBoundaryInterface;
import tallaVan.GeoMath;
import tallaVan.commands.SnapMode;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.Serializable;

/**
 * Keeps a center and radius; every edit through set records undo with aboutToChange/hasChanged
 * around it and calls shapeChanged after the geometry moves.
 */
public class CircleShape extends PrimitiveShape implements Serializable, AreaBoundaryInterface
{ static final long serialVersionUID = 1L;
  private Point2d m_Center=new Point2d();
  private double m_Radius;

  /**
   * Until set is called the center is the origin and the radius 0.
   */
  public CircleShape( LineStyle lineStyle )
   { super(lineStyle);
     shapeChanged();
   }

  public String getName() { return "Circle"; }

  /**
   * The radius is the distance to the point: center (0,0) and point (3,4) give radius 5.
   */
  public void set( Point2d center, Point2d onCircle ) { set(center, center.distance(onCircle)); }

  public void set( Point2d center, double r )
   { aboutToChange(this);
     // A copy, so later changes to the caller's point do not move the circle.
     m_Center=new Point2d(center);
     m_Radius=r;
     shapeChanged();
     hasChanged(this);
   }

  public Point2d getCenter() { return m_Center; }
  public double getRadius() { return m_Radius; }

  public GeoMath.Circle asGeoMathCircle() { return new GeoMath.Circle(m_Center.x, m_Center.y, m_Radius); }

  /**
   * The ellipse's bounding box: center (1,1) and radius 2 give x -1, y -1, width 4, height 4.
   */
  public Shape getShape()
   { return new Ellipse2D.Double(m_Center.x-m_Radius, m_Center.y-m_Radius, 2*m_Radius, 2*m_Radius);
   }

  /**
   * A point on the circle is mapped with the center, so under uneven scaling the radius follows
   * that point only.
   */
  public void transform( Transform2d t, boolean quick )
   { if ( !quick ) aboutToChange(this);
     // The point on the circle must come from the old center before m_Center is replaced; scaling
     // x by 2 maps center (1,0), radius 1 to center (2,0), radius 2.
     Point2d tp=t.transform(m_Center.add(new Point2d(m_Radius, 0)));
     m_Center=t.transform(m_Center);
     m_Radius=m_Center.distance(tp);
     shapeChanged();
     if ( !quick ) hasChanged(this);
   }

  // handle 0 is the center, handle 1 a point on the circle
  public Point2d[] getHandles()
   { return new Point2d[] { new Point2d(m_Center), m_Center.add(new Point2d(m_Radius, 0)) };
   }

  /**
   * Handle 0 moves the center and keeps the radius; any other handle sets the radius to its
   * distance from the current center.
   */
  public void setHandles( Point2d[] p, int which )
   { if ( which==0 ) set(p[0], m_Radius);
     else set(m_Center, p[1]);
   }

  /**
   * Returns the center for SNAP_TO_CENTER, else the nearest of the center and the four quadrant
   * points, all in user coordinates.
   */
  public Point2d snapToPoint( SnapMode mode, Point2d ucs, CoordinateSystem cs, boolean ctrl )
   { Point2d c=cs.toUCS(m_Center);
     if ( mode==SnapMode.SNAP_TO_CENTER ) return c;
     // The radius is scaled to user coordinates, since c already is.
     double r=m_Radius*cs.getScale();
     return GeoMath.findNearest(ucs, new Point2d[] { c,
             c.add(new Point2d(r, 0)), c.add(new Point2d(0, r)), c.add(new Point2d(-r, 0)), c.add(new Point2d(0, -r)) });
   }
}
