/*
 * The combo box of the drawing's fill patterns, showing each as a swatch with its name; the choice
 * is the pattern the Hatch tool fills with.
 */
package tallaVan;

import jApp.ComboBox;

import tallaVan.elements.SolidFill;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * This builds the fill pattern chooser: a combo box whose entries show a color swatch beside their
 * text.
 */
public class FillPatternComboBox
{
  public static Component createComboBox( DraftDocument doc )
   { ComboBox c=new ComboBox(doc.m_SelectedFillPattern, doc.m_FillPatterns);
     c.setRenderer(new DefaultListCellRenderer()
      { public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
         { JLabel l=(JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
           // Each entry is treated as a SolidFill. A null entry gets no icon, and the swatch
           // paints just the fill color over its whole 24x12 size.
           final SolidFill f=(SolidFill)value;
           if ( f!=null ) l.setIcon(new Icon()
            { public int getIconWidth() { return 24; }
              public int getIconHeight() { return 12; }
              public void paintIcon( Component cmp, Graphics g, int x, int y )
               { g.setColor(f.getColor());
                 g.fillRect(x, y, 24, 12);
               }
            });
           return l;
         }
      });
     // The width is fixed at 130 pixels and the preferred height is kept.
     c.setPreferredSize(new Dimension(130, c.getPreferredSize().height));
     c.setToolTipText(ToolTips.getToolTip("selectfillpattern"));
     return c;
   }
}
