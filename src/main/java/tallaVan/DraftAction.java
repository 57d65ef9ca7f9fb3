/*
 * An action of the drawing window with a tool tip.
 */
package tallaVan;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class DraftAction extends AbstractAction
{
  public DraftAction( String name ) { super(name); }

  public String getToolTipText() { return (String)getValue(Action.SHORT_DESCRIPTION); }
}
