/*
 * Models a circular arc by its center, radius, start angle and signed sweep, with angles in
 * radians and optional arrowheads inherited from ArrowedShape. The set methods, the handle edits
 * and transform all recompute these four fields between the aboutToChange and hasChanged calls,
 * then call shapeChanged. cacheIt strokes the Arc2D from getShape and places arrowheads at both
 * ends. A point on the arc is the center plus radius times (cos a, sin a), and handles, path ends
 * and snap points are all derived that way.
 */
package tallaVan.elements;

import jApp.Point2d;
import jApp.Transform2d;

import tallaVan.AreaBoundaryInterface;
import tallaVan.DraftDocument;
import tallaVan.GeoMath;
import tallaVan.commands.SnapMode;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.io.Serializable;

public  class ArcShape extends ArrowedShape implements Serializable, AreaBoundaryInterface
{
 static final long serialVersionUID = 1L;
  private Point2d    m_Center=new Point2d();
    private double m_StartAngle;
    private double m_ArcAngle; 
    private double m_Radius;

    /**
     * Failures are reported through Assert rather than thrown. Every value must be finite, the
     * radius must be non-negative, and both angles must lie within plus or minus 2π.
     */
    @Override
    public void validate(ShapeSpace ss) 
     { super.validate(ss);
      Assert.VALIDATE(m_Center);
      Assert.VALIDATE(m_StartAngle);
      Assert.VALIDATE(m_ArcAngle);
      Assert.VALIDATE(m_Radius);
      Assert.ASSERT(m_Radius>=0d);
      Assert.ASSERT(m_ArcAngle<=2*Math.PI);
      Assert.ASSERT(m_ArcAngle>=-2*Math.PI);
      Assert.ASSERT(m_StartAngle<=2*Math.PI);
      Assert.ASSERT(m_StartAngle>=-2*Math.PI);
     }
      
    
    @Override
    public String getInfo(DraftDocument doc, boolean verbose )
     { if (verbose)
         return super.getInfo(doc, verbose)
              + "Center  "+formatPosition(doc, m_Center)+"\n"
              + "Radius  "+formatLength(doc, m_Radius)+"\n"
              + "Diameter  "+formatLength(doc, 2*m_Radius)+"\n"
              + "Start  "+formatAngle(doc, m_StartAngle)+"\n"
              + "Arc  "+formatAngle(doc, m_ArcAngle)+"\n";
       else 
         return "R "+formatLength(doc, m_Radius)+" "+getUnitName( doc);     
      }    


    public GeoMath.Circle asGeoMathCircle()
     { return new GeoMath.Circle( m_Center.x, m_Center.y, m_Radius );
     }



    public Point2d getCenter() { return m_Center; }
    public double getAngle() { return m_StartAngle; }
    public double getArcAngle() { return m_ArcAngle; }
    public double getRadius() { return m_Radius; }

    public ArcShape( LineStyle pen)
     { super(pen);
       shapeChanged();
     }



    /**
     * Brings an angle into the range from -2π to 2π by whole turns and keeps its sign, so 3π
     * becomes π and exactly 2π stays a full circle.
     */
    private double modAngle(double a)
     { final double PI2=Math.PI*2d;
       while ( a>PI2 ) a-=PI2;
       while ( a<-PI2 ) a+=PI2;
       return a;
     }

  // creates arc from center, radius, start angle, angle delta
    public void setx( Point2d c, double r, double start, double delta )
     { aboutToChange(this);
       m_Center=c;
       m_Radius=r;
       m_StartAngle=start;
       m_ArcAngle=delta;
       shapeChanged();
       hasChanged(this);
     }

  // creates arc from center, radius, start angle, angle delta
    public void set( Point2d c, double r, double start, double delta )
     { aboutToChange(this);
       m_Center=c;
       m_Radius=r;
       m_StartAngle=start;
       m_ArcAngle=modAngle(delta);
       shapeChanged();
       hasChanged(this);
     }

  // creates arc from center, start point and end point
    public void set( Point2d center, Point2d startPoint, Point2d endPoint, boolean gotoRight)
     {
       aboutToChange(this);
       Point2d c=center;
       m_Center=c;
       m_Radius=center.distance(startPoint);
       m_StartAngle = GeoMath.angle(c, startPoint);
       double angle_to= GeoMath.angle(c, endPoint);
       m_ArcAngle=GeoMath.arcAngle(m_StartAngle, angle_to, gotoRight);
       m_ArcAngle=modAngle(m_ArcAngle);
       shapeChanged();
       hasChanged(this);
     }

    public Point2d [ ] getHandles()
     { Point2d [] t=new Point2d[3];
       t[0] = new Point2d(m_Center);
       t[1] = new Point2d(m_Center.x+m_Radius*Math.cos(m_StartAngle),m_Center.y+m_Radius*Math.sin(m_StartAngle));
       t[2] = new Point2d(m_Center.x+m_Radius*Math.cos(m_StartAngle+m_ArcAngle),m_Center.y+m_Radius*Math.sin(m_StartAngle+m_ArcAngle));
       return t;
     }

    /**
     * Candidates are computed in cs, and the radius is scaled by cs.getScale() so the offsets
     * match. For SNAP_TO_END the candidates are the four quadrant points of the whole circle along
     * the cs axes, whether or not those points lie on the arc, plus the center and both arc ends.
     * The candidate nearest to local is returned.
     */
    public Point2d snapToPoint( SnapMode mode, Point2d local, CoordinateSystem cs, boolean trySnapToSection )
     { Point2d cp=cs.toUCS(m_Center);
       double r=m_Radius*cs.getScale();
       Point2d [ ]s;
       switch( mode )
        { case SNAP_TO_END:
                  s= new Point2d[7];
                  s[0]=cp.add( new Point2d(r,0));
                  s[1]=cp.add( new Point2d(0,r));
                  s[2]=cp.add( new Point2d(-r,0));
                  s[3]=cp.add( new Point2d(0,-r));
                  s[4]=cs.toUCS(new Point2d(m_Center) );
                  s[5]=cs.toUCS(new Point2d(m_Center.x+m_Radius*Math.cos(m_StartAngle),m_Center.y+m_Radius*Math.sin(m_StartAngle)));
                  s[6]=cs.toUCS(new Point2d(m_Center.x+m_Radius*Math.cos(m_StartAngle+m_ArcAngle),m_Center.y+m_Radius*Math.sin(m_StartAngle+m_ArcAngle)));
                 break;

          case SNAP_TO_CENTER:
                 s= new Point2d[1];
                 s[0]=cp;
                 break;
          default: throw new RuntimeException( "UNIMPLEMENTED SnapMode" );

        }
      return GeoMath.findNearest( local, s );
     }

    public void transform( Transform2d t, boolean quick )
     {      if ( !quick ) aboutToChange(this);
       // The start point is mapped together with the center, so the radius and start angle come
       // from the transformed pair. Under non-uniform scaling the radius follows the start point
       // only.
       Point2d tp= m_Center.add( new Point2d(m_Radius*Math.cos(m_StartAngle), m_Radius*Math.sin(m_StartAngle)) );
       m_Center=t.transform( m_Center );
       tp= t.transform(tp);
       m_Radius=m_Center.distance(tp);
       m_StartAngle = GeoMath.angle(m_Center, tp);
       // A mirror (about any line) reverses the turning direction, so the sweep changes sign.
       // Flipping both axes acts as a rotation and keeps the sign.
       if ( t.getDeterminant()<0d )
         m_ArcAngle=-m_ArcAngle;
       shapeChanged();
       if ( !quick ) hasChanged(this);
     };

    public void  setHandles( Point2d[ ] t, int idx )
     { aboutToChange(this);
       m_Center=new Point2d(t[0]);
       // Index 2 takes the radius from the end handle, and any other index takes it from the start
       // handle. The start angle always comes from handle 1.
       if ( idx==2) m_Radius=m_Center.distance(t[2]);
       else m_Radius=m_Center.distance(t[1]);
       m_StartAngle=GeoMath.angle(m_Center, t[1]);
       // Passing the current sweep sign as the direction keeps the arc turning the same way while
       // its ends move.
       m_ArcAngle=GeoMath.arcAngle(m_StartAngle, GeoMath.angle(m_Center, t[2]), m_ArcAngle>0);
       m_ArcAngle=modAngle(m_ArcAngle);
       shapeChanged();
       hasChanged(this);
     };

    public String getName() { return "Arc"; }

    public java.awt.Shape getShape()
     {
       // Arc2D turns positive degrees toward -y, while this class turns from +x toward +y, which
       // is why both angles are negated. For example, a start of π/2 becomes -90°.
       double start_deg=-m_StartAngle*180/Math.PI;
       double extent_deg=-m_ArcAngle*180/Math.PI;
       double w=2d*m_Radius;
       return new Arc2D.Double(m_Center.x-m_Radius, m_Center.y-m_Radius, w, w, start_deg, extent_deg, Arc2D.OPEN );
     }

    protected void cacheIt()
     {
      m_ShapeCache=m_LineStyle.createStrokedShape(getShape());
      if ( m_Arrow1!=null )
       { m_Arrow1.cacheIt(
                                m_Center.add(GeoMath.vector(m_StartAngle, m_Radius)),
                                m_Center.add(GeoMath.vector(m_StartAngle+m_ArcAngle*0.0001, m_Radius)) );

       }
      if ( m_Arrow2!=null )
       { m_Arrow2.cacheIt(
                                m_Center.add(GeoMath.vector(m_StartAngle+m_ArcAngle, m_Radius)),
                                m_Center.add(GeoMath.vector(m_StartAngle+m_ArcAngle*0.9999, m_Radius)) );
       }
     }

     public boolean isClosedPath()
      { return false;
      }

    /**
     * An argument of 1 gives the start point, and any other value gives the end point.
     */
    public Point2d getPathEnd( int e)
     { if ( e==1 )
         return new Point2d(m_Center.x+m_Radius*Math.cos(m_StartAngle), m_Center.y+m_Radius*Math.sin(m_StartAngle));
       else
         return new Point2d(m_Center.x+m_Radius*Math.cos(m_StartAngle+m_ArcAngle), m_Center.y+m_Radius*Math.sin(m_StartAngle+m_ArcAngle));
     }


    public void addPath( GeneralPath p, int e )
     {
       double start_deg=-m_StartAngle*180/Math.PI;
       double extent_deg=-m_ArcAngle*180/Math.PI;
       double w=2d*m_Radius;
       Shape a;
       // For end 1 the arc runs from start to end. Otherwise it is appended in reverse, from the
       // end angle back by the same extent. Appending with true joins it to the path's current
       // point.
       if ( e==1 )
         a=new Arc2D.Double(m_Center.x-m_Radius, m_Center.y-m_Radius, w, w, start_deg, extent_deg, Arc2D.OPEN );
       else
         a=new Arc2D.Double(m_Center.x-m_Radius, m_Center.y-m_Radius, w, w, start_deg+extent_deg, -extent_deg, Arc2D.OPEN );
       p.append(a,true);
     }


    public Point2d getCenter(Point2d hint) { return m_Center; }
}
