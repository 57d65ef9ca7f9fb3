/*
 * A component that shows a document. The drawing is painted by regen into the Regenerator's
 * off-screen buffer under the view transform (drawing to device coordinates); paintComponent
 * copies the buffer to the screen, then paints the overlay (previews, icons) on top of it.
 */
package jApp;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.VolatileImage;

import javax.swing.JComponent;

public abstract class DocumentView extends JComponent
{ private Regenerator m_Regenerator;
  private boolean m_MouseFocus;
  private Graphics2D m_OverlayGraphics;
  private AffineTransform m_OverlayBase;
  protected AffineTransform m_ViewTransform=new AffineTransform();

  /**
   * With background set the buffer is redrawn on a thread of its own, else while painting.
   */
  public DocumentView( boolean background )
   { m_Regenerator=new Regenerator(this, background);
     addMouseListener(new MouseAdapter()
      { public void mouseEntered( MouseEvent e ) { m_MouseFocus=true; }
        public void mouseExited( MouseEvent e ) { m_MouseFocus=false; }
      });
   }

  /**
   * Draws an image at a drawing point, offset by dx, dy device pixels, while the overlay paints.
   */
  public static void paintIcon( DocumentView view, Point2d p, Image image, int dx, int dy )
   { Graphics2D g=view.m_OverlayGraphics;
     if ( g==null ) return;
     Point2D d=view.getViewTransform().transform(new Point2D.Double(p.x, p.y), null);
     AffineTransform save=g.getTransform();
     g.setTransform(view.m_OverlayBase);
     g.drawImage(image, (int)Math.round(d.getX())+dx, (int)Math.round(d.getY())+dy, null);
     g.setTransform(save);
   }

  public boolean hasMouseFocus() { return m_MouseFocus; }

  public void requestRegen() { m_Regenerator.requestRegen(); }

  void setViewCanvasHints( Graphics2D g )
   { g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
   }

  Color getViewBackground() { return Color.white; }

  void updateViewTransform() { m_ViewTransform=computeViewTransform(); }

  AffineTransform getViewTransform() { return m_ViewTransform; }

  void regen( Graphics2D g ) { paintDocument(g); }

  protected abstract AffineTransform computeViewTransform();

  /**
   * Paints the document in drawing coordinates into the buffer.
   */
  protected abstract void paintDocument( Graphics2D g );

  /**
   * Paints over the buffer, in drawing coordinates.
   */
  protected abstract void paintOverlay( Graphics2D g );

  @Override
  protected void paintComponent( Graphics g )
   { if ( m_Regenerator.needRegen() ) m_Regenerator.regenerate();
     VolatileImage b=m_Regenerator.lockRegenBuffer();
     if ( b!=null )
      { g.drawImage(b, 0, 0, null);
        m_Regenerator.releaseRegenBuffer();
      }
     Graphics2D g2=(Graphics2D)g.create();
     setViewCanvasHints(g2);
     updateViewTransform();
     m_OverlayBase=g2.getTransform();
     g2.transform(m_ViewTransform);
     m_OverlayGraphics=g2;
     paintOverlay(g2);
     m_OverlayGraphics=null;
     g2.dispose();
   }
}
