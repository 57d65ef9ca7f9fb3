/*
 * A polyline: a list of Segment points joined by straight lines, or by a Catmull-Rom curve when
 * the points are of type SPLINE_SEGMENT, optionally closed. Segment i runs from point i to point
 * i+1, and a closed line has a last segment back to point 0. The point array is replaced, never
 * changed in place, so undo can restore it.
 */
package tallaVan.elements;

import jApp.Point2d;
import jApp.Transform2d;

import tallaVan.AreaBoundaryInterface;
import tallaVan.GeoMath;
import tallaVan.commands.SnapMode;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.io.Serializable;

public class LineShape extends ArrowedShape implements Serializable, AreaBoundaryInterface
{ static final long serialVersionUID = 1L;
  /**
   * Replaced as a whole by every mutator, so a recorded reference keeps the old points for undo.
   */
  private Segment[] m_Points=new Segment[0];
  private boolean m_Closed;
  /**
   * The type stamped on points added from now on. setSpline leaves the points already stored
   * unchanged.
   */
  private SegmentType m_Type=SegmentType.LINEAR_SEGMENT;

  public LineShape( LineStyle lineStyle )
   { super(lineStyle);
   }

  /**
   * A spline line joins the points it is given from now on by a curve.
   */
  public void setSpline( boolean spline )
   { m_Type=spline ? SegmentType.SPLINE_SEGMENT : SegmentType.LINEAR_SEGMENT;
   }

  public String getName() { return "Line"; }

  public void addPoint( Point2d p ) { insertPoint(m_Points.length, p); }

  /**
   * index runs from 0 to the point count. For [A,B,C], inserting P at 1 copies A, places P, then
   * shifts B and C, giving [A,P,B,C].
   */
  public void insertPoint( int index, Point2d p )
   { aboutToChange(this);
     Segment[] points=new Segment[m_Points.length+1];
     System.arraycopy(m_Points, 0, points, 0, index);
     points[index]=new Segment(p, m_Type);
     System.arraycopy(m_Points, index, points, index+1, m_Points.length-index);
     m_Points=points;
     shapeChanged();
     hasChanged(this);
   }

  public void removePoint( int index )
   { aboutToChange(this);
     // index must name an existing point. The points after it move down by one.
     Segment[] points=new Segment[m_Points.length-1];
     System.arraycopy(m_Points, 0, points, 0, index);
     System.arraycopy(m_Points, index+1, points, index, points.length-index);
     m_Points=points;
     shapeChanged();
     hasChanged(this);
   }

  public Point2d getPoint( int index ) { return m_Points[index].asPoint2d(); }

  public int getPointCount() { return m_Points.length; }

  /**
   * The index of the point nearest to p.
   */
  public int getPointIndex( Point2d p )
   { int best=-1;
     double bestDist=Double.MAX_VALUE;
     for ( int i=0; i<m_Points.length; i++ )
      { double dist=getPoint(i).distance(p);
        if ( dist<bestDist ) { bestDist=dist; best=i; }
      }
     return best;
   }

  /**
   * A closed line of n points has n segments; an open one has n-1. An empty open line gives -1, so
   * the loops below do not run.
   */
  private int getSegmentCount()
   { return m_Closed ? m_Points.length : m_Points.length-1;
   }

  /**
   * The index of the segment nearest to p.
   */
  public int getSegmentIndex( Point2d p )
   { int best=-1;
     double bestDist=Double.MAX_VALUE;
     for ( int i=0; i<getSegmentCount(); i++ )
      { Point2d a=getPoint(i), b=getPoint((i+1)%m_Points.length);
        double dist=java.awt.geom.Line2D.ptSegDist(a.x, a.y, b.x, b.y, p.x, p.y);
        if ( dist<bestDist ) { bestDist=dist; best=i; }
      }
     return best;
   }

  public GeoMath.Line getSegment( int index )
   { return new GeoMath.Line(getPoint(index), getPoint((index+1)%m_Points.length));
   }

  public GeoMath.Line getSegment( Point2d p ) { return getSegment(getSegmentIndex(p)); }

  public void closePolyline()
   { aboutToChange(this);
     m_Closed=true;
     shapeChanged();
     hasChanged(this);
   }

  public boolean isClosedPath() { return m_Closed; }

  public Shape getShape()
   { GeneralPath p=new GeneralPath();
     int n=m_Points.length;
     if ( n==0 ) return p;
     // Only the first point's type decides. A curve needs more than two points; otherwise the
     // points are joined by straight lines.
     if ( m_Points[0].type==SegmentType.SPLINE_SEGMENT && n>2 )
      { double[] s=new double[2*n];
        // The generator takes the points as interleaved x,y pairs. It returns sampled pairs in the
        // same layout, which are joined by short straight lines.
        for ( int i=0; i<n; i++ ) { s[2*i]=m_Points[i].x; s[2*i+1]=m_Points[i].y; }
        double[] c=CatmullRomSpline2D.generate(s, 16, m_Closed);
        p.moveTo(c[0], c[1]);
        for ( int i=2; i<c.length; i+=2 ) p.lineTo(c[i], c[i+1]);
        return p;
      }
     p.moveTo(m_Points[0].x, m_Points[0].y);
     for ( int i=1; i<n; i++ ) p.lineTo(m_Points[i].x, m_Points[i].y);
     // Only the straight path is closed here. A spline gets m_Closed through the generator.
     if ( m_Closed ) p.closePath();
     return p;
   }

  @Override
  protected void cacheIt()
   { super.cacheIt();
     int n=m_Points.length;
     // Arrows are skipped with fewer than two points, or when an end point coincides with its
     // neighbour, because the arrow's direction would be undefined.
     if ( n<2 || getPoint(0).equals(getPoint(1)) || getPoint(n-1).equals(getPoint(n-2)) ) return;
     if ( m_Arrow1!=null ) m_Arrow1.cacheIt(getPoint(0), getPoint(1));
     // The start arrow is aimed from point 1 toward point 0, and the end arrow from the
     // second-last point toward the last.
     if ( m_Arrow2!=null ) m_Arrow2.cacheIt(getPoint(n-1), getPoint(n-2));
   }

  public void transform( Transform2d t, boolean quick )
   { if ( !quick ) aboutToChange(this);
     Segment[] s=new Segment[m_Points.length];
     for ( int i=0; i<s.length; i++ )
       s[i]=new Segment(t.transform(m_Points[i].asPoint2d()), m_Points[i].type);
     m_Points=s;
     shapeChanged();
     if ( !quick ) hasChanged(this);
   }

  public Point2d[] getHandles()
   { Point2d[] h=new Point2d[m_Points.length];
     for ( int i=0; i<h.length; i++ ) h[i]=getPoint(i);
     return h;
   }

  public void setHandles( Point2d[] p, int which )
   { aboutToChange(this);
     Segment[] s=new Segment[m_Points.length];
     // which is not used. p must hold at least as many points as the line, since every point is
     // replaced from it.
     for ( int i=0; i<s.length; i++ ) s[i]=new Segment(p[i], m_Points[i].type);
     m_Points=s;
     shapeChanged();
     hasChanged(this);
   }

  public Point2d snapToPoint( SnapMode mode, Point2d ucs, CoordinateSystem cs, boolean ctrl )
   { int n=m_Points.length;
     Point2d[] s;
     if ( mode==SnapMode.SNAP_TO_CENTER )
      { // the middle of each segment
        s=new Point2d[getSegmentCount()];
        for ( int i=0; i<s.length; i++ )
          s[i]=cs.toUCS(getPoint(i).add(getPoint((i+1)%n)).scale(0.5));
      }
     else
      { s=new Point2d[n];
        for ( int i=0; i<n; i++ ) s[i]=cs.toUCS(getPoint(i));
      }
     // The candidates were converted to UCS, so the nearest one is measured against the UCS point
     // ucs.
     return GeoMath.findNearest(ucs, s);
   }
}
