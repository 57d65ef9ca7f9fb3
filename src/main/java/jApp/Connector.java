/*
 * Keeps a component showing a variable: the listener, which updates the component, is registered
 * on the variable and also run once at once, so the component starts with the current value.
 */
package jApp;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Connector
{
    // The component names what the listener updates; the listener does the work.
    public Connector(JComponent component, ChangeListener listener, Variable variable)
    {
        variable.addChangeListener(listener);
        listener.stateChanged(new ChangeEvent(variable));
    }
}
