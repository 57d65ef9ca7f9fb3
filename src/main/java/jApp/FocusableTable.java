/*
 * The table of a PropertyEditor: single selection, takes the keyboard focus when clicked, and
 * ends cell editing when it loses the focus, so an edit is not left open when a button is pressed.
 */
package jApp;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

class FocusableTable extends JTable
{
    FocusableTable(PropertyEditor.TableModel model)
    {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                requestFocusInWindow();
            }
        });
    }
}
