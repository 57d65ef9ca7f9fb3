/*
 * A tool bar button for an action: shows the icon (or the action's name when there is none), has
 * the action's name as tooltip and follows the action's enabled state and name.
 */
package jApp;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ToolBarButton extends JButton
{
    public ToolBarButton(final Action action, ImageIcon icon)
    {
        super(action);
        setFocusable(false);
        if(icon!=null)
        {
            setIcon(icon);
            setHideActionText(true);
        }
        setToolTipText((String)action.getValue(Action.NAME));
        // The undo and redo actions are renamed after each step ("Undo Move").
        action.addPropertyChangeListener(e -> setToolTipText((String)action.getValue(Action.NAME)));
    }
}
