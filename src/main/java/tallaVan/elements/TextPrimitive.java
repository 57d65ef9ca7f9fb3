/*
 * A block of text in one font. The text is laid out in text space (font units, y down, the first
 * baseline at y=0) and placed by m_Transform into the drawing. The anchoring moves the text space
 * origin: horizontally 0 left, 1 center, 2 right; vertically 0 top, 1 the first baseline, 3 the
 * middle and 6 the bottom of the block, other values in between.
 */
package tallaVan.elements;

import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Transform2d;

import tallaVan.GeoMath;
import tallaVan.RenderContext;
import tallaVan.commands.SnapMode;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class TextPrimitive extends DraftShape implements Serializable
{ static final long serialVersionUID = 1L;
  private static final FontRenderContext FRC=new FontRenderContext(null, true, true);
  private String m_Text="";
  private String m_FontName="SansSerif";
  private int m_Size=12;
  private int m_HAnchor, m_VAnchor=1;
  private Transform2d m_Transform;

  public TextPrimitive( Point2d position )
   { m_Transform=Transform2d.getTranslateInstance(position.x, position.y);
   }

  /**
   * A new text at position with the text, font, anchoring and the size and turn of the template.
   */
  public TextPrimitive( Point2d position, TextPrimitive template )
   { m_Text=template.m_Text;
     m_FontName=template.m_FontName;
     m_Size=template.m_Size;
     m_HAnchor=template.m_HAnchor;
     m_VAnchor=template.m_VAnchor;
     m_Transform=new Transform2d(template.m_Transform);
     setPosition(position);
   }

  public String getName() { return "Text"; }
  public String getText() { return m_Text; }
  public String getFontName() { return m_FontName; }
  public int getSize() { return m_Size; }

  public void setText( String text, String font, int size )
   { aboutToChange(this);
     m_Text=text;
     m_FontName=font;
     m_Size=size;
     hasChanged(this);
   }

  public void insertString( String text, String font, int size ) { setText(m_Text+text, font, size); }

  public void setHorizontalAnchoring( int a )
   { aboutToChange(this);
     m_HAnchor=a;
     hasChanged(this);
   }

  public void setVerticalAnchoring( int a )
   { aboutToChange(this);
     m_VAnchor=a;
     hasChanged(this);
   }

  private Font getFont() { return new Font(m_FontName, Font.PLAIN, m_Size); }

  private String[] getLines() { return m_Text.split("\n", -1); }

  // width of the longest line in text space
  public double getWidth()
   { double w=0;
     for ( String l : getLines() )
       w=Math.max(w, getFont().getStringBounds(l, FRC).getWidth());
     return w;
   }

  // the block in text space, before anchoring
  private Rectangle2D getBlock()
   { Font f=getFont();
     double ascent=f.getLineMetrics("X", FRC).getAscent();
     double h=f.getLineMetrics("X", FRC).getHeight();
     return new Rectangle2D.Double(0, -ascent, getWidth(), h*getLines().length);
   }

  // offset of the text space origin that puts the anchor at the position
  private Point2d getAnchorOffset( Rectangle2D b )
   { double dx=-b.getWidth()*m_HAnchor/2;
     double dy=m_VAnchor==1 ? 0 : -(b.getMinY()+b.getHeight()*m_VAnchor/6);
     return new Point2d(dx, dy);
   }

  private Transform2d getTextTransform( Rectangle2D b )
   { Point2d o=getAnchorOffset(b);
     Transform2d t=new Transform2d(m_Transform);
     t.translate(o.x, o.y);
     return t;
   }

  // the direction of the baseline, and the font size, in drawing coordinates
  public double getAngle() { return Math.atan2(m_Transform.getShearY(), m_Transform.getScaleX()); }
  public double getHeight() { return m_Size*Math.hypot(m_Transform.getShearX(), m_Transform.getScaleY()); }

  public Point2d getPosition() { return m_Transform.transform(new Point2d()); }

  public void setPosition( Point2d p )
   { aboutToChange(this);
     Point2d d=p.substract(getPosition());
     Transform2d t=new Transform2d(m_Transform);
     t.preConcatenate(Transform2d.getTranslateInstance(d.x, d.y));
     m_Transform=t;
     hasChanged(this);
   }

  public void paint2( Graphics2D g, RenderContext hints )
   { Rectangle2D b=getBlock();
     Transform2d save=new Transform2d(g.getTransform());
     g.transform(getTextTransform(b));
     g.setColor(hints.getColor(this));
     g.setFont(getFont());
     double h=getFont().getLineMetrics("X", FRC).getHeight();
     String[] lines=getLines();
     for ( int i=0; i<lines.length; i++ )
       g.drawString(lines[i], 0f, (float)(i*h));
     g.setTransform(save);
   }

  public void transform( Transform2d mat, boolean quick )
   { if ( !quick ) aboutToChange(this);
     Transform2d t=new Transform2d(m_Transform);
     t.preConcatenate(mat);
     m_Transform=t;
     if ( !quick ) hasChanged(this);
   }

  public Point2d[] getHandles() { return new Point2d[] { getPosition() }; }

  public void setHandles( Point2d[] p, int which ) { setPosition(p[0]); }

  public Point2d snapToPoint( SnapMode mode, Point2d ucs, CoordinateSystem cs, boolean ctrl )
   { return GeoMath.findNearest(ucs, new Point2d[] { cs.toUCS(getPosition()) });
   }

  public Shape getOutline()
   { Rectangle2D b=getBlock();
     return getTextTransform(b).createTransformedShape(b);
   }

  public Rectangle2d getExtents( Transform2d tform )
   { Rectangle2D b=tform.createTransformedShape(getOutline()).getBounds2D();
     return new Rectangle2d(b.getMinX(), b.getMinY(), b.getMaxX(), b.getMaxY());
   }
}
