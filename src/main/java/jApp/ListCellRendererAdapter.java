/*
 * A list cell renderer that hands each cell to another renderer (a DefaultListCellRenderer when
 * none is given); a subclass overrides getListCellRendererComponent to add to it.
 */
package jApp;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ListCellRendererAdapter implements ListCellRenderer
{
    private ListCellRenderer m_Renderer;

    public ListCellRendererAdapter(ListCellRenderer renderer)
    {
        m_Renderer=renderer!=null ? renderer : new DefaultListCellRenderer();
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        return m_Renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
