/*
 * A named layer of a drawing. Shapes on a hidden layer are not painted, shapes on a locked layer
 * cannot be changed, and with use-color set the shapes take the layer's color.
 */
package tallaVan.elements;

import java.awt.Color;
import java.io.Serializable;

public class Layer implements Serializable
{ static final long serialVersionUID = 1L;
  private String m_Name;
  private Color m_Color=Color.black;
  private boolean m_Visible=true;
  private boolean m_UseColor;
  private boolean m_Locked;

  /**
   * The new layer is added to the space's layers.
   */
  public Layer( String name, ShapeSpace space )
   { m_Name=name;
     if ( space!=null ) space.getLayers().add(this);
   }

  public String getName() { return m_Name; }
  public void setName( String n ) { m_Name=n; }
  public Color getColor() { return m_Color; }
  public void setColor( Color c ) { m_Color=c; }
  public boolean isVisible() { return m_Visible; }
  public void setVisible( boolean v ) { m_Visible=v; }
  public boolean getUseColor() { return m_UseColor; }
  public void setUseColor( boolean b ) { m_UseColor=b; }
  public boolean isLocked() { return m_Locked; }
  public void setLocked( boolean b ) { m_Locked=b; }

  @Override
  public String toString() { return m_Name; }
}
