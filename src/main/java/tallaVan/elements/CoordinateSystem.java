/*
 * A user coordinate system (UCS). Drawing coordinates have y pointing down; a UCS with handedness
 * 0 has y pointing up. A point p in drawing coordinates is
 *   ucs = scale * R(-rotation) * F * (p - origin)
 * in the UCS, F flipping y for handedness 0, so the rotation turns counterclockwise on screen.
 * Lengths are shown in the paper unit.
 */
package tallaVan.elements;

import jApp.DocumentView;
import jApp.Point2d;
import jApp.Transform2d;
import jApp.Unit;

import tallaVan.DraftView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.geom.NoninvertibleTransformException;
import java.io.Serializable;

public class CoordinateSystem implements Serializable
{ static final long serialVersionUID = 1L;
  private String m_Name;
  private Point2d m_Origin=new Point2d();
  private double m_Rotation;
  private double m_Scale=1d;
  private int m_Handedness;
  private Unit m_PaperUnit=Unit.MM;

  public CoordinateSystem( String name ) { m_Name=name; }

  /**
   * Shows the axes of a new origin at p in the view: the x axis at angle (counterclockwise on
   * screen), the y axis up when yUp is set. The second argument is not used.
   */
  public static void paintOriginIcon( DraftView view, Object x, Point2d p, double angle, boolean yUp )
   { BufferedImage img=new BufferedImage(61, 61, BufferedImage.TYPE_INT_ARGB);
     Graphics2D g=img.createGraphics();
     g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
     g.translate(30, 30);
     g.rotate(view.getRotation()-angle);
     g.setColor(Color.red);
     g.setStroke(new BasicStroke(2f));
     int ySign=yUp ? -1 : 1;
     g.drawLine(0, 0, 26, 0);
     g.drawLine(26, 0, 20, -4);
     g.drawLine(26, 0, 20, 4);
     g.drawLine(0, 0, 0, 26*ySign);
     g.drawLine(0, 26*ySign, -4, 20*ySign);
     g.drawLine(0, 26*ySign, 4, 20*ySign);
     g.dispose();
     DocumentView.paintIcon(view, p, img, -30, -30);
   }

  public String getName() { return m_Name; }
  public void setName( String n ) { m_Name=n; }
  public Point2d getOrigin() { return m_Origin; }
  public void setOrigin( Point2d p ) { m_Origin=new Point2d(p); }
  public double getRotation() { return m_Rotation; }
  public void setRotation( double a ) { m_Rotation=a; }
  public double getScale() { return m_Scale; }
  public void setScale( double s ) { m_Scale=s; }
  public int getHandedness() { return m_Handedness; }
  public void setHandedness( int h ) { m_Handedness=h; }
  public Unit getPaperUnit() { return m_PaperUnit; }
  public void setPaperUnit( Unit u ) { m_PaperUnit=u; }

  /**
   * Maps UCS coordinates to drawing coordinates.
   */
  public AffineTransform getToWCSTransform()
   { Transform2d t=Transform2d.getTranslateInstance(m_Origin.x, m_Origin.y);
     if ( m_Handedness==0 ) t.scale(1, -1);
     t.rotate(m_Rotation);
     t.scale(1/m_Scale, 1/m_Scale);
     return t;
   }

  public Point2d toWCS( Point2d p ) { return new Transform2d(getToWCSTransform()).transform(p); }

  public Point2d toUCS( Point2d p )
   { try
      { return new Transform2d(getToWCSTransform().createInverse()).transform(p);
      }
     catch ( NoninvertibleTransformException e ) { throw new IllegalStateException(e); }
   }

  // angles of directions
  public double toUCSa( double a ) { return (m_Handedness==0 ? -a : a)-m_Rotation; }
  public double toWCSa( double a ) { return m_Handedness==0 ? -(a+m_Rotation) : a+m_Rotation; }

  // lengths along the axes
  public double toUCSx( double x ) { return x*m_Scale; }
  public double toUCSy( double y ) { return y*m_Scale; }

  @Override
  public String toString() { return m_Name; }
}
