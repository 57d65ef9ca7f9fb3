/*
 * The Statistics dialog: what the drawing holds, read-only: its shapes by kind and by layer, the
 * sizes of its lists, the drawing size and the selection, with the info of a single selected shape.
 */
package tallaVan.dialogs;

import jApp.ModalDialog;
import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Transform2d;

import tallaVan.DraftDocument;
import tallaVan.ShapeSelection;
import tallaVan.elements.DraftShape;
import tallaVan.elements.Layer;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.ShapeSpace;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class StatisticsDialog extends ModalDialog
{
  private DraftDocument m_Document;

  public StatisticsDialog( DraftDocument doc )
   { super(doc, "Statistics");
     m_Document=doc;
   }

  // groups count as shapes and so do the shapes in them; groups have no layer of their own
  private void count( ShapeGroup g, Map<String, Integer> kinds, Map<Layer, Integer> layers )
   { for ( DraftShape s : g )
      { kinds.merge(s.getName(), 1, Integer::sum);
        if ( s.getLayer()!=null ) layers.merge(s.getLayer(), 1, Integer::sum);
        if ( s instanceof ShapeGroup ) count((ShapeGroup)s, kinds, layers);
      }
   }

  private String format( double v ) { return String.format("%.3f", m_Document.getPreferredUnit().convertTo(v)); }

  private String size( Rectangle2d r )
   { return format(r.getWidth())+" x "+format(r.getHeight())+" "+m_Document.getPreferredUnit().getName();
   }

  private String position( double x, double y )
   { Point2d p=m_Document.getCoordinateSystem().toUCS(new Point2d(x, y));
     return format(p.x)+", "+format(p.y);
   }

  String getStatistics()
   { ShapeSpace sp=m_Document.getShapeSpace();
     Map<String, Integer> kinds=new TreeMap<String, Integer>();
     Map<Layer, Integer> layers=new HashMap<Layer, Integer>();
     count(sp.getRootGroup(), kinds, layers);
     StringBuilder t=new StringBuilder("Shapes\n");
     int n=0;
     for ( Map.Entry<String, Integer> e : kinds.entrySet() )
      { t.append("  "+e.getKey()+"  "+e.getValue()+"\n");
        n+=e.getValue();
      }
     t.append("  Total  "+n+"\nShapes by layer\n");
     for ( Layer l : sp.getLayers() ) t.append("  "+l.getName()+"  "+layers.getOrDefault(l, 0)+"\n");
     t.append("Layers  "+sp.getLayers().size()+"\nLine styles  "+sp.getLineStyles().size()
              +"\nGrids  "+sp.getGrids().size()+"\nCoordinate systems  "+sp.getCoordinateSystems().size()
              +"\nBackground images  "+sp.getBackGroundImages().size()+"\nDrawing size  "+size(sp.getDrawingSize())+"\n");
     ShapeSelection sel=m_Document.getSelection();
     if ( sel.isEmpty() ) return t.toString();
     Rectangle2d r=null;
     for ( Iterator i=sel.listIterator(); i.hasNext(); ) r=((DraftShape)i.next()).getExtents(new Transform2d()).union(r);
     // corners as the user's coordinates give them, lower left to upper right
     t.append("\nSelected  "+sel.size()+"\nExtents  "+size(r)+"\nFrom  "+position(r.x1, r.y2)+"  to  "+position(r.x2, r.y1)+"\n");
     if ( sel.size()==1 ) t.append("\n"+((DraftShape)sel.listIterator().next()).getInfo(m_Document, true));
     return t.toString();
   }

  public void showDialog()
   { JTextArea text=new JTextArea(getStatistics());
     text.setEditable(false);
     JScrollPane s=new JScrollPane(text);
     s.setPreferredSize(new Dimension(340, 380));
     Container ok=(Container)createOkCancelPanel(this);
     ok.remove(1); // only OK: nothing here to cancel
     JPanel p=new JPanel(new BorderLayout());
     p.add(s);
     p.add(ok, BorderLayout.SOUTH);
     setContent(p);
     super.showDialog();
   }
}
