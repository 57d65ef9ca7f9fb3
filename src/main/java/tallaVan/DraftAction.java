/*
 * An action of the drawing window with an icon and a tool tip, both found by the icon's name.
 */
package tallaVan;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class DraftAction extends AbstractAction
{
  public DraftAction( String name, String icon )
   { super(name);
     setIcon(this, icon);
   }

  static void setIcon( Action a, String icon )
   { java.net.URL url=tallaVan.icons.Icons.clss.getResource(icon+".gif");
     if ( url!=null ) a.putValue(Action.SMALL_ICON, new javax.swing.ImageIcon(url));
     a.putValue(Action.SHORT_DESCRIPTION, ToolTips.getToolTip(icon));
   }

  public String getToolTipText() { return (String)getValue(Action.SHORT_DESCRIPTION); }
}
