/*
 * A named fill pattern that fills an area with one color.
 */
package tallaVan.elements;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.io.Serializable;

public class SolidFill implements Serializable
{ static final long serialVersionUID = 1L;
  private String m_Name;
  /**
   * Read on every fill call, so a setColor takes effect the next time the area is filled.
   */
  private Color m_Color;

  public SolidFill( String name, Color color )
   { m_Name=name;
     m_Color=color;
   }

  public String getName() { return m_Name; }
  public Color getColor() { return m_Color; }
  public void setName( String name ) { m_Name=name; }
  public void setColor( Color color ) { m_Color=color; }

  /**
   * Leaves m_Color as the current color of g afterwards, because the caller's previous color is
   * not restored.
   */
  public void fill( Graphics2D g, Shape area )
   { g.setColor(m_Color);
     g.fill(area);
   }

  /**
   * The name stands for the fill wherever it is turned into text.
   */
  @Override
  public String toString() { return m_Name; }
}
