/*
 * Shows a line style in a list as a sample with its name.
 */
package tallaVan;

import tallaVan.elements.LineStyle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * One component is reused for every row; the two fields hold the state of the row about to be
 * painted.
 */
public class LineStyleListCellRenderer implements ListCellRenderer
{
  private LineStyle m_Style;
  private boolean m_Selected;
  private JComponent m_Cell=new JComponent()
   { protected void paintComponent( Graphics g )
      { if ( m_Selected )
         { g.setColor(getBackground());
           g.fillRect(0, 0, getWidth(), getHeight());
         }
        // A null value paints no sample, so an empty row shows only its background.
        if ( m_Style!=null ) m_Style.drawSample((Graphics2D)g, new Rectangle(0, 0, getWidth(), getHeight()), true);
      }
   };

  /**
   * Every row asks for the same 200x18 size, whatever style it shows.
   */
  public LineStyleListCellRenderer() { m_Cell.setPreferredSize(new Dimension(200, 18)); }

  public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
   { m_Style=(LineStyle)value;
     m_Selected=isSelected;
     m_Cell.setBackground(list.getSelectionBackground());
     return m_Cell;
   }
}
