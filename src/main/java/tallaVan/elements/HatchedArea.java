/*
 * An area bounded by a closed path and filled with a fill pattern.
 */
package tallaVan.elements;

import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Transform2d;

import tallaVan.GeoMath;
import tallaVan.RenderContext;
import tallaVan.commands.SnapMode;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;

public class HatchedArea extends DraftShape implements Serializable
{ static final long serialVersionUID = 1L;
  private SolidFill m_Fill;
  /**
   * The boundary in drawing coordinates. transform swaps in a new path object instead of editing
   * this one, so the reference the Undoer recorded before the change still describes the old
   * outline.
   */
  private GeneralPath m_Path;

  public HatchedArea( SolidFill fill, GeneralPath path )
   { m_Fill=fill;
     m_Path=path;
   }

  public String getName() { return "Hatch"; }

  public SolidFill getFill() { return m_Fill; }

  public void paint2( Graphics2D g, RenderContext hints )
   { if ( hints.m_Color!=null || !hints.m_Active )
      { g.setColor(hints.getColor(this));
        g.fill(m_Path);
      }
     else
       m_Fill.fill(g, m_Path);
   }

  public void transform( Transform2d mat, boolean quick )
   { if ( !quick ) aboutToChange(this);
     // A quick transform records nothing for undo. The transformed copy is wrapped in a new
     // GeneralPath, so the old path object is left as it was.
     m_Path=new GeneralPath(mat.createTransformedShape(m_Path));
     if ( !quick ) hasChanged(this);
   }

  // the handles are the path's vertices
  public Point2d[] getHandles()
   { ArrayList<Point2d> h=new ArrayList<Point2d>();
     double[] coords=new double[6];
     // Each segment gives only its end point; quad and cubic control points are skipped. SEG_CLOSE
     // adds no handle, so a closed path's start point appears once.
     for ( PathIterator i=m_Path.getPathIterator(null); !i.isDone(); i.next() )
      { int type=i.currentSegment(coords);
        if ( type==PathIterator.SEG_MOVETO || type==PathIterator.SEG_LINETO ) h.add(new Point2d(coords[0], coords[1]));
        else if ( type==PathIterator.SEG_QUADTO ) h.add(new Point2d(coords[2], coords[3]));
        else if ( type==PathIterator.SEG_CUBICTO ) h.add(new Point2d(coords[4], coords[5]));
      }
     return h.toArray(new Point2d[h.size()]);
   }

  /**
   * Moving one handle moves the whole area with it.
   */
  public void setHandles( Point2d[] p, int which )
   { Point2d d=p[which].substract(getHandles()[which]);
     transform(Transform2d.getTranslateInstance(d.x, d.y), false);
   }

  public Point2d snapToPoint( SnapMode mode, Point2d ucs, CoordinateSystem cs, boolean ctrl )
   { Point2d[] h=getHandles();
     // getHandles builds a fresh array, so it can be converted to UCS in place.
     for ( int i=0; i<h.length; i++ ) h[i]=cs.toUCS(h[i]);
     return GeoMath.findNearest(ucs, h);
   }

  public Rectangle2d getExtents( Transform2d tform )
   { Rectangle2D b=tform.createTransformedShape(m_Path).getBounds2D();
     return new Rectangle2d(b.getMinX(), b.getMinY(), b.getMaxX(), b.getMaxY());
   }

  public Shape getOutline() { return m_Path; }
}
