/*
 * The selected shapes of a drawing; paint shows them highlighted with their handles.
 */
package tallaVan;

import jApp.Selection;

import tallaVan.elements.DraftShape;

import java.awt.Graphics2D;
import java.util.ListIterator;

public class ShapeSelection extends Selection
{
  private static RenderContext m_Selected=new RenderContext(java.awt.Color.magenta, false, true, false, null, true);

  public ListIterator listIterator() { return m_Items.listIterator(); }

  public void paint( Graphics2D g )
   { for ( Object o : m_Items ) ((DraftShape)o).paint(g, m_Selected, null);
   }
}
