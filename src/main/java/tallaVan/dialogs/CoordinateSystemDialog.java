/*
 * The Coordinate Systems dialog: the drawing's UCSs with their origin (in the preferred unit from
 * the drawing's lower left corner, y up), rotation, scale, y direction and paper unit. The table
 * edits copies; OK puts them into the drawing in one undo step. New Origin in Drawing closes it
 * as OK and starts the origin tool on the UCS selected in the table.
 */
package tallaVan.dialogs;

import jApp.ModalDialog;
import jApp.PartFactory;
import jApp.Point2d;
import jApp.PropertyEditor;
import jApp.Rectangle2d;
import jApp.Undoer;
import jApp.Unit;
import jApp.Variable;

import tallaVan.DraftDocument;
import tallaVan.elements.CoordinateSystem;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class CoordinateSystemDialog extends ModalDialog
{
  private static final String[] COLUMNS={ "Name", "Origin X", "Origin Y", "Rotation", "Scale", "Y Up", "Paper Unit" };
  private static final Class<?>[] CLASSES={ String.class, Double.class, Double.class, Double.class, Double.class, Boolean.class, Unit.class };
  private DraftDocument m_Document;
  private boolean m_NewOrigin;

  public CoordinateSystemDialog( DraftDocument doc )
   { super(doc, "Coordinate Systems");
     m_Document=doc;
   }

  private static CoordinateSystem copy( CoordinateSystem from, CoordinateSystem to )
   { to.setName(from.getName());
     to.setOrigin(from.getOrigin());
     to.setRotation(from.getRotation());
     to.setScale(from.getScale());
     to.setHandedness(from.getHandedness());
     to.setPaperUnit(from.getPaperUnit());
     return to;
   }

  // the working copy: m_Work[i] edits m_Original[i], which is null for an added UCS
  class Model extends PropertyEditor.TableModel
   { Vector<CoordinateSystem> m_Work=new Vector<CoordinateSystem>(), m_Original=new Vector<CoordinateSystem>();
     boolean m_Changed;

     Model()
      { for ( CoordinateSystem cs : m_Document.getShapeSpace().getCoordinateSystems() )
         { m_Original.add(cs);
           m_Work.add(copy(cs, new CoordinateSystem(null)));
         }
      }

     public int getRowCount() { return m_Work.size(); }
     public int getColumnCount() { return COLUMNS.length; }
     public String getColumnName( int c ) { return COLUMNS[c]; }
     public Class<?> getColumnClass( int c ) { return CLASSES[c]; }
     public boolean isCellEditable( int r, int c ) { return true; }

     // a drawing may keep one UCS at least
     public boolean canRemove( JTable t ) { return super.canRemove(t) && m_Work.size()>1; }

     public Object getValueAt( int r, int c )
      { CoordinateSystem cs=m_Work.get(r);
        Rectangle2d d=m_Document.getShapeSpace().getDrawingSize();
        Unit u=m_Document.getPreferredUnit();
        switch ( c )
         { case 0: return cs.getName();
           case 1: return GridDialog.round(u.convertTo(cs.getOrigin().x-d.x1));
           case 2: return GridDialog.round(u.convertTo(d.y2-cs.getOrigin().y));
           case 3: return GridDialog.round(m_Document.getPreferredAngleUnit().convertTo(cs.getRotation()));
           case 4: return cs.getScale();
           case 5: return cs.getHandedness()==0;
         }
        return cs.getPaperUnit();
      }

     public void setValueAt( Object value, int r, int c )
      { CoordinateSystem cs=m_Work.get(r);
        Rectangle2d d=m_Document.getShapeSpace().getDrawingSize();
        Point2d o=new Point2d(cs.getOrigin());
        m_Changed=true;
        switch ( c )
         { case 0: cs.setName((String)value); break;
           case 1: o.x=d.x1+m_Document.getPreferredUnit().convertFrom((Double)value); break;
           case 2: o.y=d.y2-m_Document.getPreferredUnit().convertFrom((Double)value); break;
           case 3: cs.setRotation(m_Document.getPreferredAngleUnit().convertFrom((Double)value)); break;
           case 4: if ( (Double)value>0 ) cs.setScale((Double)value); break;
           case 5: cs.setHandedness((Boolean)value ? 0 : 1); break;
           default: cs.setPaperUnit((Unit)value);
         }
        cs.setOrigin(o);
      }

     // a new UCS like the paper's: y up from the lower left corner of the drawing
     public void addRow( int i )
      { CoordinateSystem cs=new CoordinateSystem("UCS "+(m_Work.size()+1));
        Rectangle2d d=m_Document.getShapeSpace().getDrawingSize();
        cs.setOrigin(new Point2d(d.x1, d.y2));
        m_Work.add(i, cs);
        m_Original.add(i, null);
        m_Changed=true;
      }

     public void removeRow( int i )
      { m_Work.remove(i);
        m_Original.remove(i);
        m_Changed=true;
      }

     public void swapRows( int i, int j )
      { Collections.swap(m_Work, i, j);
        Collections.swap(m_Original, i, j);
        m_Changed=true;
      }
   }

  /**
   * Puts the edited coordinate systems into the drawing as one undo step.
   */
  void apply( Model m )
   { if ( !m.m_Changed ) return;
     Vector<CoordinateSystem> list=m_Document.getShapeSpace().getCoordinateSystems();
     Undoer u=m_Document.getUndoer();
     u.aboutToChange(list);
     list.clear();
     for ( int i=0; i<m.m_Work.size(); i++ )
      { CoordinateSystem cs=m.m_Original.get(i), w=m.m_Work.get(i);
        if ( cs==null ) cs=w;
        else
         { u.aboutToChange(cs);
           copy(w, cs);
           u.hasChanged(cs);
         }
        list.add(cs);
      }
     u.hasChanged(list);
     if ( !list.contains(m_Document.getCoordinateSystem()) )
      { // the choice of the combo box goes back with undo too
        Variable v=m_Document.m_SelectedCoordinateSystem;
        u.aboutToChange(v);
        v.setValue(list.get(0));
        u.hasChanged(v);
      }
     m_Document.markDirty("Change Coordinate Systems");
     m_Document.fireListsChanged();
   }

  public void showDialog()
   { Model m=new Model();
     PropertyEditor e=new PropertyEditor(m);
     JTable t=e.getTable();
     t.setDefaultEditor(Unit.class, new DefaultCellEditor(new JComboBox<Unit>(ConfigParameters.LENGTH_UNITS)));
     JPanel p=PartFactory.createVerticalBox();
     p.add(e.getPanel());
     JPanel ok=(JPanel)createOkCancelPanel(this);
     JButton b=new JButton("New Origin in Drawing");
     b.addActionListener(a ->
      { m_NewOrigin=true;
        SwingUtilities.getRootPane(b).getDefaultButton().doClick();
      });
     ok.add(b, 0);
     p.add(ok);
     setContent(p);
     m_NewOrigin=false;
     super.showDialog();
     if ( t.isEditing() ) t.getCellEditor().stopCellEditing();
     if ( getReturnValue()!=0 ) return;
     apply(m);
     if ( !m_NewOrigin ) return;
     int i=t.getSelectedRow();
     if ( i>=0 ) m_Document.m_SelectedCoordinateSystem.setValue(m_Document.getShapeSpace().getCoordinateSystems().get(i));
     m_Document.m_RuleSolver.m_OriginAction.onAction();
   }
}
