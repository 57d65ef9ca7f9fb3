/*
 * Prints a drawing: the whole drawing at its size over as many pages as it takes (0), the drawing
 * scaled onto one page (1), or the selection scaled onto one page (2).
 */
package tallaVan;

import jApp.Rectangle2d;
import jApp.Transform2d;

import tallaVan.elements.DraftShape;
import tallaVan.elements.ShapeSpace;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Iterator;

public class DraftPrintable implements Printable
{
  private DraftDocument m_Document;
  private int m_What;

  public DraftPrintable( DraftDocument doc, int what )
   { m_Document=doc;
     m_What=what;
   }

  private ArrayList<DraftShape> getShapes()
   { ArrayList<DraftShape> l=new ArrayList<DraftShape>();
     Iterator i=m_What==2 ? m_Document.getSelection().listIterator() : m_Document.getShapeSpace().getRootGroup().iterator();
     while ( i.hasNext() ) l.add((DraftShape)i.next());
     return l;
   }

  private Rectangle2d getArea()
   { ShapeSpace s=m_Document.getShapeSpace();
     if ( m_What!=2 ) return s.getDrawingSize();
     Rectangle2d r=null;
     for ( DraftShape sh : getShapes() ) r=sh.getExtents(new Transform2d()).union(r);
     return r;
   }

  public int print( Graphics g, PageFormat pf, int page )
   { Rectangle2d r=getArea();
     if ( r==null ) return NO_SUCH_PAGE;
     double pw=pf.getImageableWidth(), ph=pf.getImageableHeight();
     Graphics2D g2=(Graphics2D)g;
     g2.translate(pf.getImageableX(), pf.getImageableY());
     g2.clip(new java.awt.geom.Rectangle2D.Double(0, 0, pw, ph)); // no neighbour's part in the margins
     if ( m_What==0 )
      { // drawing units are points, as on paper: pages in rows
        int cols=(int)Math.ceil(r.getWidth()/pw), rows=(int)Math.ceil(r.getHeight()/ph);
        if ( page>=cols*rows ) return NO_SUCH_PAGE;
        g2.translate(-(page%cols)*pw, -(page/cols)*ph);
      }
     else
      { if ( page>0 ) return NO_SUCH_PAGE;
        double s=Math.min(pw/r.getWidth(), ph/r.getHeight());
        g2.scale(s, s);
      }
     g2.translate(-r.x1, -r.y1);
     RenderContext rc=new RenderContext(null, true, true, true, null, false);
     for ( DraftShape sh : getShapes() ) sh.paint(g2, rc, null);
     return PAGE_EXISTS;
   }
}
