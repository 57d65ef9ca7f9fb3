/*
 * Base of every shape in a drawing. A shape lives in a ShapeSpace, whose Undoer records its changes
 * (aboutToChange before, hasChanged after), and on a Layer that decides whether it shows. Shapes
 * keep their geometry in drawing coordinates; mutators replace field values rather than changing
 * shared objects, so that the Undoer's shallow field record can restore them.
 */
package tallaVan.elements;

import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Transform2d;
import jApp.Undoer;

import tallaVan.DraftDocument;
import tallaVan.RenderContext;
import tallaVan.commands.SnapMode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.io.Serializable;

public abstract class DraftShape implements Serializable, Cloneable
{ static final long serialVersionUID = 1L;
  protected ShapeSpace m_Space;
  protected Layer m_Layer;
  private transient String m_DebugData;

  public DraftShape() {}

  /**
   * The copy is in no space until it is inserted, so changes to it are not recorded.
   */
  public Object clone()
   { try
      { DraftShape s=(DraftShape)super.clone();
        s.m_Space=null;
        return s;
      }
     catch ( CloneNotSupportedException e ) { throw new RuntimeException(e); }
   }

  public Undoer getUndoer() { return m_Space==null ? null : m_Space.getUndoer(); }

  public abstract String getName();

  public String getInfo( DraftDocument document, boolean verbose )
   { if ( !verbose ) return getName();
     String t=getName()+"\n";
     if ( m_Layer!=null ) t+="Layer  "+m_Layer.getName()+"\n";
     if ( m_DebugData!=null ) t+=m_DebugData+"\n";
     return t;
   }

  protected String formatPosition( DraftDocument document, Point2d p )
   { Point2d u=document.getCoordinateSystem().toUCS(p);
     return format(document.getPreferredUnit().convertTo(u.x))+", "+format(document.getPreferredUnit().convertTo(u.y));
   }

  protected String formatLength( DraftDocument document, double l )
   { return format(document.getPreferredUnit().convertTo(l*document.getCoordinateSystem().getScale()));
   }

  protected String formatAngle( DraftDocument document, double a )
   { return format(document.getPreferredAngleUnit().convertTo(a))+" "+document.getPreferredAngleUnit().getName();
   }

  protected String getUnitName( DraftDocument document ) { return document.getPreferredUnit().getName(); }

  private static String format( double v ) { return String.format("%.3f", v); }

  public void moveToSpace( ShapeSpace space ) { m_Space=space; }

  public void clearAllCaches() {}

  /**
   * F12 repair: the shape belongs to the given space and to one of its layers.
   */
  public void checkAndFixIntegrity( ShapeSpace space )
   { m_Space=space;
     if ( m_Layer!=null && !space.getLayers().contains(m_Layer) )
       m_Layer=space.getCurrentLayer();
   }

  public void validate( ShapeSpace space )
   { Assert.ASSERT(space==null || m_Space==space);
   }

  public void changeLayer( Layer oldlayer, Layer newlayer )
   { if ( m_Layer==oldlayer ) moveToLayer(newlayer);
   }

  public void beInLayer( Layer layer ) { m_Layer=layer; }

  public void beInSpace( ShapeSpace space, Layer layer )
   { m_Space=space;
     if ( layer!=null ) m_Layer=layer;
   }

  public Layer getLayer() { return m_Layer; }

  public void moveToLayer( Layer layer )
   { aboutToChange(this);
     m_Layer=layer;
     hasChanged(this);
   }

  public void writeXMLoutput( PrintWriter out, String tab )
   { if ( m_Layer!=null ) out.print(" layer='"+m_Layer.getName()+"'");
   }

  protected void writeXMLoutput_Point2d( PrintWriter out, String tab, String name, Point2d p )
   { out.println(tab+"<"+name+" x='"+p.x+"' y='"+p.y+"'/>");
   }

  public ShapeGroup findContainer( ShapeGroup container, DraftShape x )
   { return x==this ? container : null;
   }

  /**
   * Paints the shape unless its layer is hidden or it lies outside the context's clip; the last
   * argument is not used.
   */
  public void paint( Graphics2D g, RenderContext hints, Object x )
   { if ( m_Layer!=null && !m_Layer.isVisible() ) return;
     if ( hints.m_Clip!=null && !intersectsExtents(hints.m_Clip) ) return;
     paint2(g, hints);
     if ( hints.m_Handles )
       paintHandles(g);
   }

  public void paintHandles( Graphics2D g )
   { AffineTransform t=g.getTransform();
     double s=4/Math.sqrt(Math.abs(t.getDeterminant()));
     g.setColor(Color.red);
     for ( Point2d p : getHandles() )
       g.draw(new Rectangle2D.Double(p.x-s/2, p.y-s/2, s, s));
   }

  public abstract void paint2( Graphics2D g, RenderContext hints );

  public abstract void transform( Transform2d mat, boolean quick );

  protected void aboutToChange( DraftShape s )
   { Undoer u=getUndoer();
     if ( u!=null ) u.aboutToChange(s);
   }

  protected void hasChanged( DraftShape s )
   { Undoer u=getUndoer();
     if ( u!=null ) u.hasChanged(s);
   }

  public abstract void setHandles( Point2d[] p, int which );

  public abstract Point2d[] getHandles();

  public abstract Point2d snapToPoint( SnapMode mode, Point2d ucs, CoordinateSystem cs, boolean ctrl );

  public void doubleClick( DraftDocument d, MouseEvent e ) {}

  public abstract Rectangle2d getExtents( Transform2d tform );

  public boolean intersectsExtents( Rectangle2d r )
   { Rectangle2d e=getExtents(new Transform2d());
     return e.x1<=r.x2 && e.x2>=r.x1 && e.y1<=r.y2 && e.y2>=r.y1;
   }

  public boolean isLocked() { return m_Layer!=null && m_Layer.isLocked(); }

  protected void shapeChanged() {}

  /**
   * The area a pick must hit, in drawing coordinates.
   */
  public abstract Shape getOutline();

  public void setDebugData( String s ) { m_DebugData=s; }
}
