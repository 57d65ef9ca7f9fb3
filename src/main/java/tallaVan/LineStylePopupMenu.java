/*
 * A menu of the drawing's line styles; choosing one puts it into the given variable.
 */
package tallaVan;

import jApp.Variable;

import tallaVan.elements.LineStyle;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class LineStylePopupMenu extends JPopupMenu
{
  public LineStylePopupMenu( final Variable buttonLineStyle, final Variable lineStyles )
   { // filled each time it opens, so it lists the styles as they are then
     addPopupMenuListener(new PopupMenuListener()
      { public void popupMenuWillBecomeVisible( PopupMenuEvent e )
         { removeAll();
           for ( Object o : (List)lineStyles.getValue() )
            { final LineStyle ls=(LineStyle)o;
              JMenuItem item=new JMenuItem(ls.getName(), new Icon()
               { public int getIconWidth() { return 50; }
                 public int getIconHeight() { return 16; }
                 public void paintIcon( Component c, Graphics g, int x, int y ) { ls.drawSample((Graphics2D)g, new Rectangle(x, y, 50, 16), false); }
               });
              item.addActionListener(a -> buttonLineStyle.setValue(ls));
              add(item);
            }
         }
        public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {}
        public void popupMenuCanceled( PopupMenuEvent e ) {}
      });
   }
}
