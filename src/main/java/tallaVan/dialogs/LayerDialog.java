/*
 * The Layers dialog: a table of the drawing's layers (name, visible, locked, use color, color and
 * which one is current), in their order. The table edits a copy that OK applies as one undo step.
 * Rows, the table of a list of the drawing, serves the other dialogs of the drawing's lists too.
 */
package tallaVan.dialogs;

import jApp.ModalDialog;
import jApp.PartFactory;
import jApp.PropertyEditor;
import jApp.Undoer;
import jApp.Variable;

import tallaVan.DraftDocument;
import tallaVan.elements.DraftShape;
import tallaVan.elements.HatchedArea;
import tallaVan.elements.Layer;
import tallaVan.elements.PrimitiveShape;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.ShapeSpace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class LayerDialog extends ModalDialog
{
  private DraftDocument m_Document;
  private Rows m_Model;
  private Layer m_Current;

  public LayerDialog( DraftDocument doc )
   { super(doc, "Layers");
     m_Document=doc;
   }

  Rows createModel()
   { ShapeSpace s=m_Document.getShapeSpace();
     m_Current=s.getCurrentLayer();
     m_Model=new Rows(s.getRootGroup(), "Layer ", "Name", "Visible", "Locked", "Use color", "Color", "Current")
      { Object[] row( Object o )
         { Layer l=(Layer)o;
           return new Object[] { l, l.getName(), l.isVisible(), l.isLocked(), l.getUseColor(), l.getColor() };
         }
        Object create( String name ) { return new Layer(name, null); }
        void set( Object[] r )
         { Layer l=(Layer)r[0];
           l.setName((String)r[1]);
           l.setVisible((Boolean)r[2]);
           l.setLocked((Boolean)r[3]);
           l.setUseColor((Boolean)r[4]);
           l.setColor((Color)r[5]);
         }
        public Object getValueAt( int r, int c ) { return c==5 ? m_Rows.get(r)[0]==m_Current : super.getValueAt(r, c); }
        public void setValueAt( Object v, int r, int c )
         { if ( c<5 ) super.setValueAt(v, r, c);
           else if ( (Boolean)v ) m_Current=(Layer)m_Rows.get(r)[0];
           // the current mark may have moved
           fireTableRowsUpdated(0, m_Rows.size()-1);
         }
        public void removeRow( int i )
         { if ( m_Rows.remove(i)[0]==m_Current ) m_Current=(Layer)m_Rows.get(0)[0];
         }
      };
     for ( Layer l : s.getLayers() ) m_Model.m_Rows.add(m_Model.row(l));
     return m_Model;
   }

  void apply()
   { ShapeSpace s=m_Document.getShapeSpace();
     Undoer u=s.getUndoer();
     m_Model.apply(u, s.getLayers());
     if ( m_Current!=s.getCurrentLayer() )
      { u.aboutToChange(s);
        s.setCurrentLayer(m_Current);
        u.hasChanged(s);
      }
     m_Document.markDirty("Change Layers");
     m_Document.fireListsChanged();
     m_Document.m_CurrentLayer.setValue(m_Current);
     // the layer bar shows whether the current layer is visible
     m_Document.m_CurrentLayer.fireChangeEvent();
   }

  public void showDialog()
   { setContent(createModel().createPanel(this));
     super.showDialog();
     if ( getReturnValue()==0 ) apply();
   }

  /**
   * Whether a shape under g is on o, a layer, drawn with o, a line style, or filled with o.
   */
  static boolean uses( ShapeGroup g, Object o )
   { for ( DraftShape s : g )
       if ( s.getLayer()==o || s instanceof PrimitiveShape && ((PrimitiveShape)s).getLineStyle()==o
            || s instanceof HatchedArea && ((HatchedArea)s).getFill()==o
            || s instanceof ShapeGroup && uses((ShapeGroup)s, o) ) return true;
     return false;
   }

  /**
   * A table of the elements of a list, a row {element, the values of the columns} each; added
   * rows hold new elements. The elements change on apply only, so Cancel leaves them. A number
   * shows rounded to 6 decimals, and keeps its digits unless edited.
   */
  static abstract class Rows extends PropertyEditor.TableModel
   { Vector<Object[]> m_Rows=new Vector<Object[]>();
     private ShapeGroup m_Root;
     private String m_Prefix;
     private String[] m_Names;
     JTable m_Table;
     // tells why an edit was refused
     JLabel m_Message=new JLabel(" ");
     private boolean m_Picked;

     Rows( ShapeGroup root, String prefix, String... names )
      { m_Root=root;
        m_Prefix=prefix;
        m_Names=names;
      }

     abstract Object[] row( Object element );
     abstract Object create( String name );
     abstract void set( Object[] row );

     public int getRowCount() { return m_Rows.size(); }
     public int getColumnCount() { return m_Names.length; }
     public String getColumnName( int c ) { return m_Names[c]; }
     // there is always a row
     public Class<?> getColumnClass( int c ) { return getValueAt(0, c).getClass(); }
     public boolean isCellEditable( int r, int c ) { return true; }
     public Object getValueAt( int r, int c )
      { Object v=m_Rows.get(r)[c+1];
        return v instanceof Double ? Math.rint((Double)v*1e6)/1e6 : v;
      }
     // a name may not be empty
     public void setValueAt( Object v, int r, int c )
      { if ( c==0 && v.toString().trim().isEmpty() ) refuse("A name may not be empty.");
        else
         { m_Rows.get(r)[c+1]=v;
           m_Message.setText(" ");
         }
      }

     void refuse( String message )
      { m_Message.setText(message);
        Toolkit.getDefaultToolkit().beep();
      }
     public void swapRows( int i, int j ) { Collections.swap(m_Rows, i, j); }
     public void removeRow( int i ) { m_Rows.remove(i); }

     // named with the prefix and the first number no row has
     public void addRow( int i )
      { HashSet<Object> names=new HashSet<Object>();
        for ( Object[] r : m_Rows ) names.add(r[1]);
        int n=1;
        while ( names.contains(m_Prefix+n) ) n++;
        m_Rows.add(i, row(create(m_Prefix+n)));
      }

     // neither the last row nor an element that shapes use
     public boolean canRemove( JTable t )
      { return super.canRemove(t) && m_Rows.size()>1 && !uses(m_Root, m_Rows.get(t.getSelectedRow())[0]);
      }

     /**
      * Changes the elements whose rows changed and puts them into list in the rows' order; a
      * chosen element (a Variable's value) gone from list becomes its first, or null. False when
      * nothing changed.
      */
     boolean apply( Undoer u, List list, Variable... chosen )
      { Vector<Object> v=new Vector<Object>();
        boolean same=true;
        for ( Object[] r : m_Rows )
         { if ( !Arrays.equals(r, row(r[0])) )
            { same=false;
              u.aboutToChange(r[0]);
              set(r);
              u.hasChanged(r[0]);
            }
           v.add(r[0]);
         }
        if ( v.equals(list) ) return !same;
        u.aboutToChange(list);
        list.clear();
        list.addAll(v);
        u.hasChanged(list);
        // the choice of a combo box goes back with undo too
        for ( Variable c : chosen )
          if ( !list.contains(c.getValue()) )
           { u.aboutToChange(c);
             c.setValue(list.isEmpty() ? null : list.get(0));
             u.hasChanged(c);
           }
        return true;
      }

     /**
      * After OK, whether the button of createPanel closed the dialog; then the element of the row
      * selected becomes v's value, if a row is selected.
      */
     boolean picked( Variable v )
      { int i=m_Table.getSelectedRow();
        if ( m_Picked && i>=0 ) v.setValue(m_Rows.get(i)[0]);
        return m_Picked;
      }

     // the table with its buttons, and OK and Cancel; a color cell shows its color. A button
     // named pick, if given, closes the dialog as OK too, for picked
     JPanel createPanel( ModalDialog d, String... pick )
      { PropertyEditor e=new PropertyEditor(this);
        m_Table=e.getTable();
        JLabel l=new JLabel();
        l.setOpaque(true);
        m_Table.setDefaultRenderer(Color.class, (t, v, sel, focus, r, c) -> { l.setBackground((Color)v); return l; });
        m_Table.setDefaultEditor(Color.class, new ColorEditor());
        JPanel p=PartFactory.createVerticalBox();
        p.add(e.getPanel());
        p.add(m_Message);
        JPanel ok=(JPanel)d.createOkCancelPanel(d);
        for ( String s : pick )
         { JButton b=new JButton(s);
           b.addActionListener(a ->
            { m_Picked=true;
              SwingUtilities.getRootPane(b).getDefaultButton().doClick();
            });
           ok.add(b, 0);
         }
        p.add(ok);
        return p;
      }
   }

  // a button in the cell's color that opens the color chooser
  private static class ColorEditor extends AbstractCellEditor implements TableCellEditor
   { private JButton m_Button=new JButton();

     ColorEditor()
      { m_Button.addActionListener(e ->
         { Color c=JColorChooser.showDialog(m_Button, "Color", m_Button.getBackground());
           if ( c!=null ) m_Button.setBackground(c);
           stopCellEditing();
         });
      }

     public Object getCellEditorValue() { return m_Button.getBackground(); }

     public Component getTableCellEditorComponent( JTable t, Object v, boolean sel, int r, int c )
      { m_Button.setBackground((Color)v);
        return m_Button;
      }
   }
}
