/*
 * Cut, copy and paste of shapes. The clip is a ShapeSpace holding clones of the selected shapes
 * on layers of the same names, moved so that the first handle of the first selected shape (a
 * line's start, a circle's center) is at (0,0): the paste tools put that point where the user
 * clicks. The origin of the clip's coordinate system keeps where it was, for Edit > Paste.
 */
package tallaVan;

import jApp.Point2d;
import jApp.Transform2d;

import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.DraftShape;
import tallaVan.elements.Layer;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.ShapeSpace;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class ShapeTransferHandler extends TransferHandler
{
  public static DataFlavor m_Flavor=new DataFlavor(ShapeSpace.class, "tallaVan shapes");

  private DraftDocument m_Document;

  // the clip as the clipboard carries it
  static class Clip implements Transferable
   { private ShapeSpace m_Space;
     Clip( ShapeSpace s ) { m_Space=s; }
     public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { m_Flavor }; }
     public boolean isDataFlavorSupported( DataFlavor f ) { return m_Flavor.equals(f); }
     public Object getTransferData( DataFlavor f ) throws UnsupportedFlavorException
      { if ( !isDataFlavorSupported(f) ) throw new UnsupportedFlavorException(f);
        return m_Space;
      }
   }

  public ShapeTransferHandler( DraftDocument doc ) { m_Document=doc; }

  public int getSourceActions( JComponent c ) { return COPY_OR_MOVE; }

  protected Transferable createTransferable( JComponent c )
   { ArrayList<DraftShape> l=selected();
     if ( l.isEmpty() ) return null;
     Point2d[] h=l.get(0).getHandles();
     Point2d o=h.length>0 ? h[0] : new Point2d();
     ShapeSpace clip=new ShapeSpace();
     CoordinateSystem cs=new CoordinateSystem("Clip");
     cs.setOrigin(o);
     clip.getCoordinateSystems().add(cs);
     Transform2d t=Transform2d.getTranslateInstance(-o.x, -o.y);
     for ( DraftShape s : l )
      { s=(DraftShape)s.clone();
        s.transform(t, false);
        relayer(s, clip);
        clip.getRootGroup().add(s);
      }
     return new Clip(clip);
   }

  // Cut: the exported shapes leave the drawing
  protected void exportDone( JComponent c, Transferable t, int action )
   { if ( action!=MOVE ) return;
     for ( DraftShape s : selected() ) m_Document.remove(s);
     m_Document.getSelection().fireSelectionChangedEvent();
     m_Document.markDirty("Cut");
   }

  // Edit > Paste: the shapes where they were copied, on their layers
  public boolean importData( TransferSupport s )
   { ShapeSpace clip=getClip(s.getTransferable());
     if ( clip==null ) return false;
     Point2d o=clip.getCoordinateSystems().get(0).getOrigin();
     m_Document.getSelection().clear();
     importData(s.getTransferable(), Transform2d.getTranslateInstance(o.x, o.y), null);
     m_Document.markDirty("Paste");
     return true;
   }

  /**
   * Inserts clones of the clip's shapes moved by tform and selects them: on layer, or for null on
   * the drawing's layers of their names. The caller closes the undo step.
   */
  public void importData( Transferable t, Transform2d tform, Layer layer )
   { ShapeSpace clip=getClip(t);
     if ( clip==null ) return;
     for ( Iterator i=clip.listIterator(); i.hasNext(); )
      { DraftShape s=(DraftShape)((DraftShape)i.next()).clone();
        s.transform(tform, false);
        if ( layer==null ) relayer(s, m_Document.getShapeSpace());
        m_Document.insertNewShape(null, layer, s, false, false);
        m_Document.getSelection().add(s);
      }
     m_Document.getSelection().fireSelectionChangedEvent();
   }

  private static ShapeSpace getClip( Transferable t )
   { try
      { return t!=null && t.isDataFlavorSupported(m_Flavor) ? (ShapeSpace)t.getTransferData(m_Flavor) : null;
      }
     catch ( Exception e ) { return null; }
   }

  private ArrayList<DraftShape> selected()
   { ArrayList<DraftShape> l=new ArrayList<DraftShape>();
     for ( Iterator i=m_Document.getSelection().listIterator(); i.hasNext(); ) l.add((DraftShape)i.next());
     return l;
   }

  // puts s, or the shapes in group s, on the layers of space with the names of their layers
  private static void relayer( DraftShape s, ShapeSpace space )
   { if ( s instanceof ShapeGroup )
       for ( Iterator i=((ShapeGroup)s).iterator(); i.hasNext(); ) relayer((DraftShape)i.next(), space);
     else if ( s.getLayer()!=null )
      { String name=s.getLayer().getName();
        Layer l=space.getLayer(name);
        s.beInLayer(l!=null ? l : new Layer(name, space));
      }
   }
}
