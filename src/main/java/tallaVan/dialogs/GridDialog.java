/*
 * The Grids dialog: the drawing's grids with their spacing, origin (in the current UCS) in the
 * preferred unit and angle in the preferred angle unit. The table edits copies; OK puts them
 * into the grids in one undo step. Set Origin in Drawing closes it as OK and starts the grid
 * origin tool on the grid selected in the table.
 */
package tallaVan.dialogs;

import jApp.ModalDialog;
import jApp.PartFactory;
import jApp.Point2d;
import jApp.PropertyEditor;
import jApp.Undoer;
import jApp.Unit;
import jApp.Variable;

import tallaVan.DraftDocument;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.Grid;

import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class GridDialog extends ModalDialog
{
  private static final String[] COLUMNS={ "Name", "X Spacing", "Y Spacing", "Origin X", "Origin Y", "Angle" };
  private DraftDocument m_Document;
  private boolean m_SetOrigin;

  public GridDialog( DraftDocument doc )
   { super(doc, "Grids");
     m_Document=doc;
   }

  static double round( double v ) { return Math.rint(v*1e6)/1e6; }

  private static Grid copy( Grid from, Grid to )
   { to.setName(from.getName());
     to.setSpacing(from.getDX(), from.getDY());
     to.setOrigin(from.getOrigin(), from.getAngle());
     return to;
   }

  // the working copy: m_Work[i] edits m_Original[i], which is null for an added grid
  class Model extends PropertyEditor.TableModel
   { Vector<Grid> m_Work=new Vector<Grid>(), m_Original=new Vector<Grid>();
     boolean m_Changed;

     Model()
      { for ( Grid g : m_Document.getShapeSpace().getGrids() )
         { m_Original.add(g);
           m_Work.add(copy(g, new Grid(null, 0, 0)));
         }
      }

     public int getRowCount() { return m_Work.size(); }
     public int getColumnCount() { return COLUMNS.length; }
     public String getColumnName( int c ) { return COLUMNS[c]; }
     public Class<?> getColumnClass( int c ) { return c==0 ? String.class : Double.class; }
     public boolean isCellEditable( int r, int c ) { return true; }

     public Object getValueAt( int r, int c )
      { Grid g=m_Work.get(r);
        CoordinateSystem cs=m_Document.getCoordinateSystem();
        Point2d o=cs.toUCS(g.getOrigin());
        Unit u=m_Document.getPreferredUnit();
        switch ( c )
         { case 0: return g.getName();
           case 1: return round(u.convertTo(cs.toUCSx(g.getDX())));
           case 2: return round(u.convertTo(cs.toUCSy(g.getDY())));
           case 3: return round(u.convertTo(o.x));
           case 4: return round(u.convertTo(o.y));
         }
        // the direction of the grid's x axis, seen in the UCS
        return round(m_Document.getPreferredAngleUnit().convertTo(cs.toUCSa(-g.getAngle())));
      }

     public void setValueAt( Object value, int r, int c )
      { Grid g=m_Work.get(r);
        m_Changed=true;
        if ( c==0 )
         { g.setName((String)value);
           return;
         }
        CoordinateSystem cs=m_Document.getCoordinateSystem();
        double v=(Double)value;
        if ( c==5 )
         { g.setOrigin(g.getOrigin(), -cs.toWCSa(m_Document.getPreferredAngleUnit().convertFrom(v)));
           return;
         }
        v=m_Document.getPreferredUnit().convertFrom(v);
        Point2d o=cs.toUCS(g.getOrigin());
        if ( c==1 && v>0 ) g.setSpacing(v/cs.getScale(), g.getDY());
        if ( c==2 && v>0 ) g.setSpacing(g.getDX(), v/cs.getScale());
        if ( c==3 ) o.x=v;
        if ( c==4 ) o.y=v;
        if ( c>2 ) g.setOrigin(cs.toWCS(o), g.getAngle());
      }

     // a new grid of 10 mm on the paper, at the UCS origin and along its axes
     public void addRow( int i )
      { CoordinateSystem cs=m_Document.getCoordinateSystem();
        double mm=Unit.MM.convertFrom(1);
        Grid g=new Grid("Grid "+(m_Work.size()+1), 10*mm, 10*mm);
        g.setOrigin(cs.getOrigin(), -cs.toWCSa(0));
        m_Work.add(i, g);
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
   * Puts the edited grids into the drawing as one undo step.
   */
  void apply( Model m )
   { if ( !m.m_Changed ) return;
     Vector<Grid> grids=m_Document.getShapeSpace().getGrids();
     Undoer u=m_Document.getUndoer();
     u.aboutToChange(grids);
     grids.clear();
     for ( int i=0; i<m.m_Work.size(); i++ )
      { Grid g=m.m_Original.get(i), w=m.m_Work.get(i);
        if ( g==null ) g=w;
        else
         { u.aboutToChange(g);
           copy(w, g);
           u.hasChanged(g);
         }
        grids.add(g);
      }
     u.hasChanged(grids);
     if ( !grids.contains(m_Document.getGrid()) )
      { // the choice of the combo box goes back with undo too
        Variable v=m_Document.m_SelectedGrid;
        u.aboutToChange(v);
        v.setValue(grids.isEmpty() ? null : grids.get(0));
        u.hasChanged(v);
      }
     m_Document.markDirty("Change Grids");
     m_Document.fireListsChanged();
   }

  public void showDialog()
   { Model m=new Model();
     PropertyEditor e=new PropertyEditor(m);
     JTable t=e.getTable();
     JPanel p=PartFactory.createVerticalBox();
     p.add(e.getPanel());
     JPanel ok=(JPanel)createOkCancelPanel(this);
     JButton b=new JButton("Set Origin in Drawing");
     b.addActionListener(a ->
      { m_SetOrigin=true;
        SwingUtilities.getRootPane(b).getDefaultButton().doClick();
      });
     ok.add(b, 0);
     p.add(ok);
     setContent(p);
     m_SetOrigin=false;
     super.showDialog();
     if ( t.isEditing() ) t.getCellEditor().stopCellEditing();
     if ( getReturnValue()!=0 ) return;
     apply(m);
     if ( !m_SetOrigin ) return;
     int i=t.getSelectedRow();
     if ( i>=0 ) m_Document.m_SelectedGrid.setValue(m_Document.getShapeSpace().getGrids().get(i));
     m_Document.m_RuleSolver.m_GridOriginAction.onAction();
   }
}
