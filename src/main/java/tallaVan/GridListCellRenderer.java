/*
 * Shows a grid in a list by its name and spacing in the preferred unit.
 */
package tallaVan;

import jApp.Unit;

import tallaVan.elements.Grid;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class GridListCellRenderer implements ListCellRenderer
{
  private DraftDocument m_Document;
  private DefaultListCellRenderer m_Renderer=new DefaultListCellRenderer();

  public GridListCellRenderer( DraftDocument doc ) { m_Document=doc; }

  public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
   { String t="no grid";
     if ( value!=null )
      { Grid g=(Grid)value;
        Unit u=m_Document.getPreferredUnit();
        // %.4g gives four significant digits; a spacing of 0.0254 shows as 0.02540.
        t=String.format("%s (%.4g x %.4g %s)", g.getName(), u.convertTo(g.getDX()), u.convertTo(g.getDY()), u.getName());
      }
     // The formatted text, not the Grid, is passed to the default renderer, so the Grid's toString
     // is not used.
     return m_Renderer.getListCellRendererComponent(list, t, index, isSelected, cellHasFocus);
   }
}
