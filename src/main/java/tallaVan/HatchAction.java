/*
 * Hatch: fills each selected closed shape with the pattern chosen in the fill pattern combo. The
 * hatch goes under the other shapes, so its boundary stays visible.
 */
package tallaVan;

import tallaVan.elements.HatchedArea;
import tallaVan.elements.PrimitiveShape;
import tallaVan.elements.SolidFill;

import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Iterator;


public class HatchAction extends DraftAction
{
  private DraftDocument m_Document;

  public HatchAction( DraftDocument doc )
   { super("Hatch", "hatch");
     m_Document=doc;
   }

  public void actionPerformed( ActionEvent e )
   { boolean any=false;
     for ( Iterator i=m_Document.getSelection().listIterator(); i.hasNext(); )
      { Object o=i.next();
        Shape b=o instanceof PrimitiveShape ? ((PrimitiveShape)o).getShape() : null;
        if ( !isClosed(b) ) continue;
        HatchedArea h=new HatchedArea((SolidFill)m_Document.m_SelectedFillPattern.getValue(), new GeneralPath(b));
        m_Document.insertNewShape(null, m_Document.getCurrentLayer(), h, true, false);
        any=true;
      }
     if ( any ) m_Document.markDirty("Hatch");
   }

  // A path that closes, or whose last point is back on its first (a closed spline, a polyline
  // ending where it started); it needs three vertices to have an area.
  private static boolean isClosed( Shape s )
   { if ( s==null ) return false;
     double[] c=new double[6];
     double x=0, y=0, d=0;
     int n=0;
     for ( PathIterator i=s.getPathIterator(null); !i.isDone(); i.next(), n++ )
      { int t=i.currentSegment(c);
        if ( t==PathIterator.SEG_CLOSE ) return n>2;
        int k=t==PathIterator.SEG_CUBICTO ? 4 : t==PathIterator.SEG_QUADTO ? 2 : 0;
        if ( n==0 ) { x=c[0]; y=c[1]; }
        d=Math.hypot(c[k]-x, c[k+1]-y);
      }
     return n>2 && d<1e-9;
   }
}
