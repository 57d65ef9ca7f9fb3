/*
 * The Swing parts of jApp that bind to variables, the popup button and the OK/Cancel buttons.
 */
package jApp;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class PartsTest
{
    @Test
    void entryFieldConvertsWithItsUnitAndRefusesBadText()
    {
        DoubleVariable v=new DoubleVariable(1, 0, 10);
        Container row=(Container)PartFactory.createEntryField(new PartFactory.Alligner(), "Zoom", 80, null, v, Unit.PERCENT);
        JTextField field=(JTextField)row.getComponent(2);
        assertEquals("100", field.getText());
        field.setText("250");
        field.postActionEvent();
        assertEquals(2.5, v.doubleValue(), 1e-12);
        field.setText("abc");
        field.postActionEvent();
        assertEquals("250", field.getText());
        assertEquals(2.5, v.doubleValue(), 1e-12);
        v.setValue(0.125);
        assertEquals("12.5", field.getText());
    }

    @Test
    void radioButtonAndVariableStayInStep()
    {
        Variable v=new Variable(1L);
        AbstractButton b=(AbstractButton)PartFactory.createRadioButton(null, 0, new Insets(0, 0, 0, 0), v, 2L);
        assertFalse(b.isSelected());
        b.doClick();
        assertEquals(2L, v.getValue());
        b.doClick();
        assertTrue(b.isSelected());
        v.setValue(1L);
        assertFalse(b.isSelected());
    }

    @Test
    void comboBoxAndVariablesFollowEachOther()
    {
        Variable selected=new Variable("b");
        Variable values=new Variable(List.of("a", "b", "c"));
        ComboBox combo=new ComboBox(selected, values);
        assertEquals("b", combo.getSelectedItem());
        combo.setSelectedItem("c");
        assertEquals("c", selected.getValue());
        selected.setValue("a");
        assertEquals("a", combo.getSelectedItem());
        values.setValue(List.of("d", "a"));
        assertEquals(2, combo.getItemCount());
        assertEquals("a", combo.getSelectedItem());
    }

    @Test
    void choosingAPopupItemMakesItTheButtonsAction()
    {
        int[] done=new int[2];
        Action a1=action(done, 0), a2=action(done, 1);
        PopupButton button=new PopupButton(null, 0);
        button.add(a1, "first");
        button.add(a2, "second");
        assertSame(a1, button.getAction());
        ((AbstractButton)button.getComponentPopupMenu().getComponent(1)).doClick();
        assertSame(a2, button.getAction());
        assertEquals("second", button.getToolTipText());
        assertArrayEquals(new int[] {0, 1}, done);
    }

    @Test
    void okAndCancelSetTheReturnValue()
    {
        ModalDialog dialog=new ModalDialog(null, "Test");
        Container buttons=(Container)dialog.createOkCancelPanel(dialog);
        ((AbstractButton)buttons.getComponent(0)).doClick();
        assertEquals(0, dialog.getReturnValue());
        ((AbstractButton)buttons.getComponent(1)).doClick();
        assertEquals(1, dialog.getReturnValue());
    }

    private static Action action(int[] done, int i)
    {
        return new AbstractAction("a"+i)
        {
            public void actionPerformed(ActionEvent e)
            {
                done[i]++;
            }
        };
    }
}
