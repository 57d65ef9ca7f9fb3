/*
 * An ellipse or elliptic arc: center, first half axis m_A along m_Axis, second half axis m_B
 * square to it, and the arc from m_Start by m_Sweep. The arc angles are parametric angles of the
 * ellipse's own frame: angle t is the point center+R(m_Axis)(m_A cos t, m_B sin t), which lies on
 * the ray from the center through any point whose frame angle is t. A full ellipse sweeps 2π.
 */
package tallaVan.elements;

import jApp.Point2d;
import jApp.Transform2d;

import tallaVan.GeoMath;
import tallaVan.commands.SnapMode;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.io.Serializable;

public class EllipseShape extends PrimitiveShape implements Serializable
{ static final long serialVersionUID = 1L;
  private Point2d m_Center=new Point2d();
  private double m_A, m_B, m_Axis, m_Start, m_Sweep=2*Math.PI;

  public EllipseShape( LineStyle lineStyle )
   { super(lineStyle);
     shapeChanged();
   }

  public String getName() { return isFull() ? "Ellipse" : "Ellipse Arc"; }

  private boolean isFull() { return Math.abs(m_Sweep)>=2*Math.PI; }

  /**
   * axisEnd ends the first axis, other lies at the second half axis' distance from the first
   * axis line. The arc runs counterclockwise on screen from from to to; without them the ellipse
   * is full.
   */
  public void set( Point2d c, Point2d axisEnd, Point2d other, Point2d from, Point2d to )
   { aboutToChange(this);
     define(c, axisEnd, other);
     m_Start=0;
     m_Sweep=2*Math.PI;
     if ( from!=null )
      { m_Start=angle(from);
        m_Sweep=GeoMath.arcAngle(m_Start, angle(to), false);
      }
     shapeChanged();
     hasChanged(this);
   }

  private void define( Point2d c, Point2d axisEnd, Point2d other )
   { m_Center=new Point2d(c);
     m_A=c.distance(axisEnd);
     m_Axis=GeoMath.angle(c, axisEnd);
     m_B=Math.abs(local(other).y);
   }

  // p in the ellipse's frame
  private Point2d local( Point2d p )
   { Point2d d=p.substract(m_Center);
     double cos=Math.cos(m_Axis), sin=Math.sin(m_Axis);
     return new Point2d(d.x*cos+d.y*sin, d.y*cos-d.x*sin);
   }

  private double angle( Point2d p )
   { Point2d l=local(p);
     return Math.atan2(l.y*m_A, l.x*m_B);
   }

  private Point2d point( double t )
   { Point2d v=new Point2d(m_A*Math.cos(t), m_B*Math.sin(t));
     double cos=Math.cos(m_Axis), sin=Math.sin(m_Axis);
     return m_Center.add(new Point2d(v.x*cos-v.y*sin, v.x*sin+v.y*cos));
   }

  public Shape getShape()
   { AffineTransform t=AffineTransform.getTranslateInstance(m_Center.x, m_Center.y);
     t.rotate(m_Axis);
     // Arc2D turns positive degrees toward -y, hence the negated angles (as in ArcShape)
     Shape s=isFull() ? new Ellipse2D.Double(-m_A, -m_B, 2*m_A, 2*m_B)
         : new Arc2D.Double(-m_A, -m_B, 2*m_A, 2*m_B, -Math.toDegrees(m_Start), -Math.toDegrees(m_Sweep), Arc2D.OPEN);
     return t.createTransformedShape(s);
   }

  /**
   * The center and both axis ends are mapped. Under uneven scaling the mapped axes need not be
   * square: the first one is kept and the second half axis is the mapped end's distance from it.
   */
  public void transform( Transform2d t, boolean quick )
   { if ( !quick ) aboutToChange(this);
     Point2d[] h=getHandles();
     define(t.transform(h[0]), t.transform(h[1]), t.transform(h[2]));
     // a mirror turns the frame the other way, so the arc angles change sign
     if ( t.getDeterminant()<0 )
      { m_Start=-m_Start;
        m_Sweep=-m_Sweep;
      }
     shapeChanged();
     if ( !quick ) hasChanged(this);
   }

  // the center, the end of the first axis and the end of the second
  public Point2d[] getHandles()
   { return new Point2d[] { new Point2d(m_Center), point(0), point(Math.PI/2) };
   }

  public void setHandles( Point2d[] p, int which )
   { aboutToChange(this);
     if ( which==0 ) m_Center=new Point2d(p[0]);
     else if ( which==1 )
      { m_A=m_Center.distance(p[1]);
        m_Axis=GeoMath.angle(m_Center, p[1]);
      }
     else m_B=Math.abs(local(p[2]).y);
     shapeChanged();
     hasChanged(this);
   }

  public Point2d snapToPoint( SnapMode mode, Point2d ucs, CoordinateSystem cs, boolean ctrl )
   { if ( mode==SnapMode.SNAP_TO_CENTER ) return cs.toUCS(m_Center);
     Point2d[] s=new Point2d[6];
     for ( int i=0; i<4; i++ ) s[i]=cs.toUCS(point(i*Math.PI/2));
     s[4]=cs.toUCS(point(m_Start));
     s[5]=cs.toUCS(point(m_Start+m_Sweep));
     return GeoMath.findNearest(ucs, s);
   }
}
