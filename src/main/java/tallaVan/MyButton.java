/*
 * A tool button that shows itself pressed while its action is the solver's active tool.
 */
package tallaVan;

import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MyButton extends JToggleButton implements ChangeListener
{
  public MyButton() {}

  public void stateChanged( ChangeEvent e )
   { setSelected(getAction()!=null && ((DraftRuleSolver)e.getSource()).getActiveRuleSet()==getAction());
   }
}
