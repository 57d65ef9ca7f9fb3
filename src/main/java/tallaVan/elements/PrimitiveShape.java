/*
 * A shape drawn with a LineStyle. getShape is its geometry; cacheIt strokes it into m_ShapeCache,
 * which paint2 fills. shapeChanged drops the cache and updates the bounds m_MinX..m_MaxY.
 */
package tallaVan.elements;

import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Transform2d;

import tallaVan.RenderContext;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public abstract class PrimitiveShape extends DraftShape implements Serializable
{ static final long serialVersionUID = 1L;
  protected LineStyle m_LineStyle;
  protected transient Shape m_ShapeCache;
  protected boolean m_Printable=true;
  protected double m_MinX, m_MaxX, m_MinY, m_MaxY;

  public PrimitiveShape( LineStyle lineStyle ) { m_LineStyle=lineStyle; }

  public LineStyle getLineStyle() { return m_LineStyle; }

  public void setLineStyle( LineStyle ls )
   { aboutToChange(this);
     m_LineStyle=ls;
     shapeChanged();
     hasChanged(this);
   }

  // an imported or pasted shape brings its line style into the space's list
  @Override
  public void beInSpace( ShapeSpace space, Layer layer )
   { super.beInSpace(space, layer);
     if ( m_LineStyle!=null && !space.getLineStyles().contains(m_LineStyle) ) space.getLineStyles().add(m_LineStyle);
   }

  public abstract Shape getShape();

  protected void cacheIt()
   { m_ShapeCache=m_LineStyle.createStrokedShape(getShape());
   }

  @Override
  public void clearAllCaches() { m_ShapeCache=null; }

  @Override
  protected void shapeChanged()
   { m_ShapeCache=null;
     Shape s=getShape();
     if ( s==null ) return;
     Rectangle2D b=s.getBounds2D();
     m_MinX=b.getMinX();
     m_MaxX=b.getMaxX();
     m_MinY=b.getMinY();
     m_MaxY=b.getMaxY();
   }

  @Override
  public void paint2( Graphics2D g, RenderContext hints )
   { if ( hints.m_Printing && !m_Printable ) return;
     if ( m_ShapeCache==null ) cacheIt();
     g.setColor(hints.getColor(this));
     g.fill(m_ShapeCache);
   }

  // the extents of what the pen covers, so that a straight line has an area
  @Override
  public Rectangle2d getExtents( Transform2d tform )
   { Shape s=getShape()==null ? null : getOutline();
     if ( s==null )
       return new Rectangle2d(tform.transform(new Point2d(m_MinX, m_MinY)), tform.transform(new Point2d(m_MaxX, m_MaxY)));
     Rectangle2D b=tform.createTransformedShape(s).getBounds2D();
     return new Rectangle2d(b.getMinX(), b.getMinY(), b.getMaxX(), b.getMaxY());
   }

  @Override
  public boolean intersectsExtents( Rectangle2d r )
   { return m_MinX<=r.x2 && m_MaxX>=r.x1 && m_MinY<=r.y2 && m_MaxY>=r.y1;
   }

  @Override
  public Shape getOutline()
   { if ( m_ShapeCache==null ) cacheIt();
     return m_ShapeCache;
   }
}
