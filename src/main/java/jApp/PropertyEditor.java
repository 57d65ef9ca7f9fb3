/*
 * Builds a panel that edits a list of rows: a JTable over a caller-supplied TableModel with an
 * optional column of Add, Remove, Move up and Move down buttons. Each button's action asks the
 * model to change its rows through addRow, removeRow or swapRows. The action then fires the
 * matching table event itself and moves the selection to the affected row. Selection events and
 * model events both call updateActions, which enables each button from the model's
 * canAdd/canRemove answers and the selected row's position. The model hooks are no-ops by default,
 * so a subclass must change its data in them for the buttons to have any effect.
 */
package jApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class PropertyEditor 
{
    public JTable getTable()
    {
        return m_Table;
    }

    /**
     * Base for models used with this editor. The editor, not the model, fires the row events after
     * each hook returns.
     */
    public static abstract class TableModel extends AbstractTableModel
    {
        public boolean canAdd(JTable table) { return true; }
        public void addRow(int i)  { }
        /**
         * By default removal needs a non-empty table with a selected row.
         */
        public boolean canRemove(JTable table) 
        {                
            if(table.getRowCount()>0 && table.getSelectedRow()>=0) 
                return true; 
            else  
                return false;
        }
        public void removeRow(int i)  { }
        public void swapRows(int i, int j) { }
    }
    
    public static JPanel createEditor(TableModel model)
    {
        PropertyEditor editor=new PropertyEditor(model);
        return editor.getPanel();
    }
        
    public PropertyEditor(TableModel model)
    {
        // Defaults to showing the button column.
        this(model, true);
    }
    
    public PropertyEditor(TableModel model, boolean addCells)    
    {
        m_AddCells=addCells;  
        m_Model=model;
        m_Table=new FocusableTable(m_Model);
        m_Panel=createEditor(8);
        // This runs after createEditor, so the viewport height computed there uses the row height
        // from before this increase of 2 pixels.
        m_Table.setRowHeight(m_Table.getRowHeight()+2);
    }
    
    public JPanel getPanel()
    {
        return m_Panel;
    }
    
    /**
     * A maximum width of 32767 (Short.MAX_VALUE) lets the buttons widen to the column's width in a
     * box layout instead of keeping their preferred widths.
     */
    private static void stretchButton(JButton button)
    {
        Dimension s=new Dimension(button.getMaximumSize());
        s.width=Short.MAX_VALUE;
        button.setMaximumSize(s);
    }
    
    /**
     * Recomputed after every selection or model change. With no selection, getSelectedRow is -1,
     * which disables Move up and Move down.
     */
    private void updateActions()
    {
        m_AddAction.setEnabled(m_Model.canAdd(m_Table));
        m_RemoveAction.setEnabled(m_Model.canRemove(m_Table));
        m_MoveUpAction.setEnabled(m_Table.getSelectedRow()>0);
        // With rows 0..2, selecting row 2 disables Move down because 2 is not less than 2.
        m_MoveDownAction.setEnabled(m_Table.getSelectedRow()>=0 && m_Table.getSelectedRow()<m_Model.getRowCount()-1);        
    }
    
    private JPanel createEditor(int visibleRows) 
    {
        m_Controls=PartFactory.createVerticalBox();
        JButton button=null;
        m_AddAction=new AbstractAction("Add") 
        {
            public void actionPerformed(ActionEvent e) 
            {    
                // With no selection the new row goes in at index 0. Otherwise it is inserted at
                // the selected index, and the new row becomes the selection.
                int i=m_Table.getSelectedRow();
                if(i<0)
                    i=0;
                m_Model.addRow(i);
                m_Model.fireTableRowsInserted(i, i);
                m_Table.setRowSelectionInterval(i, i);
            }
        };
        m_AddAction.setEnabled(m_Model.canAdd(m_Table));
        m_RemoveAction=new AbstractAction("Remove") 
        {
                public void actionPerformed(ActionEvent e) 
                {
                    int i=m_Table.getSelectedRow();
                    if(i>=0)
                    {
                        // Cleared first, so that while the rows change no model is asked about
                        // a selected row that is gone.
                        m_Table.clearSelection();
                        m_Model.removeRow(i);
                        m_Model.fireTableRowsDeleted(i, i);
                        // The row that moved up into the removed one's place is selected, or the
                        // new last row when the last row was removed.
                        if(i>=m_Model.getRowCount())
                            i=m_Model.getRowCount()-1;
                        if(i >= 0)
                            m_Table.setRowSelectionInterval(i, i);
                    }
                }
            };
        m_RemoveAction.setEnabled(m_Model.canRemove(m_Table));        
        m_MoveUpAction=new AbstractAction("", PartFactory.loadIcon(getClass(), "moveuparrow.gif")) 
        {
                public void actionPerformed(ActionEvent e) 
                {
                    int i=m_Table.getSelectedRow();
                    // Row 0 cannot move up. Otherwise the row swaps with the one above, both rows
                    // are repainted, and the selection follows the moved row to its new index.
                    if(i>0)
                    {
                        i--;
                        m_Model.swapRows(i, i+1);
                        m_Model.fireTableRowsUpdated(i, i+1);
                        m_Table.setRowSelectionInterval(i, i);
                    }
                }
            };
        // Disabled until a selection event runs updateActions.
        m_MoveUpAction.setEnabled(false);        
        m_MoveDownAction=new AbstractAction("", PartFactory.loadIcon(getClass(), "movedownarrow.gif")) 
        {
                public void actionPerformed(ActionEvent e) 
                {
                    int i=m_Table.getSelectedRow();
                    // The row swaps with the one below, and the selection follows it down.
                    if(i<m_Table.getRowCount()-1)
                    {
                        i++;
                        m_Model.swapRows(i-1, i);
                        m_Model.fireTableRowsUpdated(i-1, i);
                        m_Table.setRowSelectionInterval(i, i);
                    }
                }
            };    
        // Without the button column, the actions are still created and kept up to date, but no
        // buttons are added.
        if(m_AddCells)
        {
            m_Controls.add(button=new JButton(m_AddAction)); 
            stretchButton(button);
            m_Controls.add(button=new JButton(m_RemoveAction)); 
            stretchButton(button);
            m_Controls.add(Box.createRigidArea(new Dimension(10, 10)));
            m_Controls.add(button=new JButton(m_MoveUpAction));
            stretchButton(button);
            m_Controls.add(button=new JButton(m_MoveDownAction));
            stretchButton(button);
        }
        m_MoveDownAction.setEnabled(false);
        // Single selection keeps every action working on exactly one index from getSelectedRow.
        m_Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel selectionModel=m_Table.getSelectionModel();
        
        selectionModel.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e) 
                {
                    // Ignores the interim events sent while a selection is still being dragged,
                    // and updates only once it settles.
                    if (e.getValueIsAdjusting()) 
                        return;
                    updateActions();
                }
            });

        m_Model.addTableModelListener(new TableModelListener()
            {
                public void tableChanged(TableModelEvent e)
                {
                    updateActions();    
                }
            });

        m_Controls.setBorder(BorderFactory.createEmptyBorder(8,  8, 8, 8));
        JScrollPane tablebox=new JScrollPane(m_Table);
        tablebox.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8), BorderFactory.createLineBorder(Color.black)));
        // The viewport is sized to show visibleRows rows. For example, 8 rows at a 16-pixel row
        // height give a height of 128 pixels.
        Dimension d=m_Table.getPreferredScrollableViewportSize();
        d.height=visibleRows*m_Table.getRowHeight();
        m_Table.setPreferredScrollableViewportSize(d);        
        JPanel box=PartFactory.createHorizontalBox();
        box.add(tablebox);
        if(m_AddCells)
            box.add(m_Controls);
        return box;
    }
    


    
    private JTable m_Table;
    private TableModel m_Model;
    private JPanel m_Panel;
    private JPanel m_Controls;
    private AbstractAction m_AddAction;
    private AbstractAction m_RemoveAction;
    private AbstractAction m_MoveUpAction;
    private AbstractAction m_MoveDownAction;    private boolean m_AddCells;
}
