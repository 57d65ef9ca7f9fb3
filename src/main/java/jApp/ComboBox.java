/*
 * A combo box over two variables: values holds the list of items, selected the chosen one. Picking
 * an item sets selected; a change of selected picks its item; a change of values reloads the
 * items and keeps the selection.
 */
package jApp;

import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboBox extends JComboBox<Object>
{
    private Variable m_Selected;
    private Variable m_Values;
    private boolean m_Updating;

    public ComboBox(Variable selected, Variable values)
    {
        m_Selected=selected;
        m_Values=values;
        load();
        values.addChangeListener(e -> load());
        selected.addChangeListener(e ->
        {
            m_Updating=true;
            setSelectedItem(m_Selected.getValue());
            m_Updating=false;
        });
    }

    private void load()
    {
        m_Updating=true;
        DefaultComboBoxModel<Object> model=new DefaultComboBoxModel<Object>();
        if(m_Values.getValue() instanceof Collection)
            for(Object o : (Collection<?>)m_Values.getValue())
                model.addElement(o);
        model.setSelectedItem(m_Selected.getValue());
        setModel(model);
        m_Updating=false;
    }

    /**
     * Only a choice of the user sets the variable and reaches the action listeners; following the
     * variables does not, so a listener that applies the choice is not run for its own echo.
     */
    @Override
    protected void fireActionEvent()
    {
        if(m_Updating)
            return;
        m_Selected.setValue(getSelectedItem());
        super.fireActionEvent();
    }
}
