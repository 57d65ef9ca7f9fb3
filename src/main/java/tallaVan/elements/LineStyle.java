/*
 * A named pen: width and dash lengths in drawing units (points), and a color. createStrokedShape
 * turns a shape's geometry into the area the pen covers.
 */
package tallaVan.elements;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.Serializable;

public class LineStyle implements Serializable
{ static final long serialVersionUID = 1L;
  private String m_Name;
  private double m_Width;
  private double[] m_Dashes;
  private Color m_Color;

  public LineStyle( String name, double width, double[] dashes, Color color )
   { resetStyle(name, width, dashes, color);
   }

  public void resetStyle( String name, double width, double[] dashes, Color color )
   { m_Name=name;
     m_Width=width;
     m_Dashes=dashes;
     m_Color=color;
   }

  /**
   * A thin gray dashed pen, one pixel wide at any zoom, for selection boxes and previews.
   */
  public static void setBoxBorderPen( Graphics2D g )
   { g.setColor(Color.gray);
     g.setStroke(new BasicStroke(0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f, 4f }, 0f));
   }

  public String getName() { return m_Name; }
  public double getWidth() { return m_Width; }
  public double[] getDashes() { return m_Dashes; }
  public Color getColor() { return m_Color; }

  public BasicStroke getStroke()
   { float[] d=null;
     if ( m_Dashes!=null && m_Dashes.length>0 )
      { d=new float[m_Dashes.length];
        for ( int i=0; i<d.length; i++ ) d[i]=(float)Math.max(m_Dashes[i], 0.01);
      }
     // a zero width would leave nothing to fill
     return new BasicStroke((float)Math.max(m_Width, 0.01), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f, d, 0f);
   }

  public Shape createStrokedShape( Shape s ) { return getStroke().createStrokedShape(s); }

  /**
   * Draws a line in this style across r, its name beside it when withName is set.
   */
  public void drawSample( Graphics2D g, Rectangle r, boolean withName )
   { g.setColor(m_Color);
     g.setStroke(new BasicStroke((float)Math.min(Math.max(m_Width, 1), r.height/2), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f,
                     getStroke().getDashArray(), 0f));
     int y=r.y+r.height/2;
     int x2=withName ? r.x+40 : r.x+r.width-2;
     g.drawLine(r.x+2, y, x2, y);
     if ( withName )
       g.drawString(m_Name, x2+6, y+4);
   }

  @Override
  public String toString() { return m_Name; }
}
