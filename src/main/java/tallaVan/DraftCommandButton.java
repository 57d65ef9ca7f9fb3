/*
 * A snap command button, pressed while its command is the active one.
 */
package tallaVan;

import jApp.Variable;

import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DraftCommandButton extends JToggleButton implements ChangeListener
{
  // icon only, like the tool buttons; the name shows as tool tip
  public DraftCommandButton() { setHideActionText(true); }

  public void stateChanged( ChangeEvent e )
   { setSelected(getAction()!=null && ((Variable)e.getSource()).getValue()==getAction());
   }
}
