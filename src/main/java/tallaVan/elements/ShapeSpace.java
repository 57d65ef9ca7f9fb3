/*
 * Everything a drawing holds: the root group of shapes and the group being edited, the layers
 * and the current one, line styles, grids, coordinate systems, background images, fill patterns
 * and the drawing size. The Undoer that records changes to all of it is not saved with it.
 */
package tallaVan.elements;

import jApp.DocumentView;
import jApp.Rectangle2d;
import jApp.Transform2d;
import jApp.Undoer;

import java.awt.geom.Area;
import java.io.Serializable;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

public class ShapeSpace implements Serializable
{ static final long serialVersionUID = 1L;
  private ShapeGroup m_RootGroup;
  public ShapeGroup m_ActiveGroup;
  private Vector<Layer> m_Layers=new Vector<Layer>();
  private Layer m_CurrentLayer;
  private Vector<LineStyle> m_LineStyles=new Vector<LineStyle>();
  private Vector<Grid> m_Grids=new Vector<Grid>();
  private Vector<CoordinateSystem> m_CoordinateSystems=new Vector<CoordinateSystem>();
  private Vector<BackGroundImage> m_BackGroundImages=new Vector<BackGroundImage>();
  private Vector<SolidFill> m_FillPatterns=new Vector<SolidFill>();
  private Rectangle2d m_DrawingSize=new Rectangle2d(0, 0, 842, 595);
  private transient Undoer m_Undoer;
  private transient DraftShape m_KeyShape;

  public ShapeSpace()
   { m_RootGroup=new ShapeGroup((jApp.Point2d)null);
     m_RootGroup.moveToSpace(this);
     m_ActiveGroup=m_RootGroup;
     m_CurrentLayer=new Layer("Layer 1", this);
   }

  public ShapeGroup getRootGroup() { return m_RootGroup; }
  public ShapeGroup getActiveGroup() { return m_ActiveGroup; }

  public void setActiveGroup( ShapeGroup g )
   { getUndoer().aboutToChange(this);
     m_ActiveGroup=g;
     getUndoer().hasChanged(this);
   }

  public Vector<Layer> getLayers() { return m_Layers; }
  public Layer getCurrentLayer() { return m_CurrentLayer; }
  public void setCurrentLayer( Layer l ) { m_CurrentLayer=l; }
  public Vector<LineStyle> getLineStyles() { return m_LineStyles; }
  public Vector<Grid> getGrids() { return m_Grids; }
  public Vector<CoordinateSystem> getCoordinateSystems() { return m_CoordinateSystems; }
  public Vector<BackGroundImage> getBackGroundImages() { return m_BackGroundImages; }
  public Vector<SolidFill> getFillPatterns() { return m_FillPatterns; }
  public Rectangle2d getDrawingSize() { return m_DrawingSize; }
  public void setDrawingSize( Rectangle2d r ) { m_DrawingSize=r; }

  public Layer getLayer( String name )
   { for ( Layer l : m_Layers )
       if ( l.getName().equals(name) ) return l;
     return null;
   }

  public Undoer getUndoer()
   { if ( m_Undoer==null ) m_Undoer=new Undoer();
     return m_Undoer;
   }

  public void disableUndoer( boolean b ) { getUndoer().setDisabled(b); }

  /**
   * The union of the extents of the given shapes, as a light outline of what a transform moves;
   * the largest of them is kept as the key shape, which is painted in full.
   */
  public Area getFeedbackArea( DocumentView view, Iterator shapes )
   { Area a=new Area();
     double max=-1;
     m_KeyShape=null;
     Transform2d id=new Transform2d();
     while ( shapes.hasNext() )
      { DraftShape s=(DraftShape)shapes.next();
        Rectangle2d r=s.getExtents(id);
        a.add(new Area(new java.awt.geom.Rectangle2D.Double(r.x1, r.y1, r.getWidth(), r.getHeight())));
        double size=r.getWidth()+r.getHeight();
        if ( size>max ) { max=size; m_KeyShape=s; }
      }
     return a;
   }

  public DraftShape getKeyShape() { return m_KeyShape; }

  public ListIterator listIterator() { return m_RootGroup.getShapes().listIterator(); }
}
