/*
 * A tool button with a popup menu of other actions. The first action added is the button's; each
 * added action is also an item of the popup, and choosing one makes it the button's action and
 * performs it. The popup opens on a right click or on a press held 400 ms. The selected state is
 * set by the callers from what the button stands for; a click only performs the action.
 */
package jApp;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class PopupButton extends JToggleButton
{
    private JPopupMenu m_Popup;
    // false when the caller gave the menu: its items are the caller's
    private boolean m_OwnMenu;
    private int m_Columns;
    private int m_Count;
    private Timer m_Timer=new Timer(400, e -> holdPopup());

    public PopupButton(Object x, int columns)
    {
        this(new JPopupMenu());
        m_OwnMenu=true;
        m_Columns=columns;
        if(columns>1)
            m_Popup.setLayout(new GridLayout(0, columns));
    }

    public PopupButton(JPopupMenu menu)
    {
        m_Popup=menu;
        setModel(new DefaultButtonModel());
        setFocusable(false);
        setHideActionText(true);
        setComponentPopupMenu(menu);
        m_Timer.setRepeats(false);
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                if(SwingUtilities.isLeftMouseButton(e))
                    m_Timer.restart();
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                m_Timer.stop();
            }
        });
    }

    private void holdPopup()
    {
        // A slow click on a button with nothing to choose still performs its action.
        if(m_Popup.getComponentCount()<2 || !getModel().isPressed())
            return;
        // Disarmed, the release that ends the hold performs no action.
        getModel().setArmed(false);
        getModel().setPressed(false);
        m_Popup.show(this, 0, getHeight());
    }

    public void add(final Action action, final String tooltip)
    {
        if(getAction()==null)
            choose(action, tooltip);
        if(!m_OwnMenu)
            return;
        JMenuItem item=new JMenuItem((String)action.getValue(Action.NAME), (Icon)action.getValue(Action.SMALL_ICON));
        item.setToolTipText(tooltip);
        item.addActionListener(e ->
        {
            choose(action, tooltip);
            action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        });
        // Before a "Parameters..." item attached earlier.
        m_Popup.insert(item, m_Count++);
    }

    private void choose(Action action, String tooltip)
    {
        setAction(action);
        if(tooltip!=null)
            setToolTipText(tooltip);
    }

    public void attachDialog(final ModalDialog dialog)
    {
        if(dialog==null)
            return;
        if(m_Columns<2)
            m_Popup.addSeparator();
        JMenuItem item=new JMenuItem("Parameters...");
        item.addActionListener(e -> dialog.showDialog());
        m_Popup.add(item);
    }
}
