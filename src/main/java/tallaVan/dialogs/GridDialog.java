/*
 * The Grids dialog: the drawing's grids with their spacing, origin (in the current UCS) in the
 * preferred unit and angle in the preferred angle unit. OK changes the grids in one undo step.
 * Set Origin in Drawing closes it as OK and starts the grid origin tool on the grid selected in
 * the table.
 */
package tallaVan.dialogs;

import jApp.ModalDialog;
import jApp.Point2d;
import jApp.Unit;

import tallaVan.DraftDocument;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.Grid;

import javax.swing.JTable;

public class GridDialog extends ModalDialog
{
  private DraftDocument m_Document;
  private LayerDialog.Rows m_Model;

  public GridDialog( DraftDocument doc )
   { super(doc, "Grids");
     m_Document=doc;
   }

  LayerDialog.Rows createModel()
   { CoordinateSystem cs=m_Document.getCoordinateSystem();
     Unit u=m_Document.getPreferredUnit(), a=m_Document.getPreferredAngleUnit();
     m_Model=new LayerDialog.Rows(null, "Grid ", "Name", "X Spacing", "Y Spacing", "Origin X", "Origin Y", "Angle")
      { Object[] row( Object o )
         { Grid g=(Grid)o;
           Point2d p=cs.toUCS(g.getOrigin());
           // the angle is the direction of the grid's x axis, seen in the UCS
           return new Object[] { g, g.getName(), u.convertTo(cs.toUCSx(g.getDX())), u.convertTo(cs.toUCSy(g.getDY())),
                                 u.convertTo(p.x), u.convertTo(p.y), a.convertTo(cs.toUCSa(-g.getAngle())) };
         }
        // 10 mm on the paper, at the UCS origin and along its axes
        Object create( String name )
         { Grid g=new Grid(name, Unit.MM.convertFrom(10), Unit.MM.convertFrom(10));
           g.setOrigin(cs.getOrigin(), -cs.toWCSa(0));
           return g;
         }
        void set( Object[] r )
         { Grid g=(Grid)r[0];
           g.setName((String)r[1]);
           g.setSpacing(u.convertFrom((Double)r[2])/cs.getScale(), u.convertFrom((Double)r[3])/cs.getScale());
           g.setOrigin(cs.toWCS(new Point2d(u.convertFrom((Double)r[4]), u.convertFrom((Double)r[5]))), -cs.toWCSa(a.convertFrom((Double)r[6])));
         }
        public Class<?> getColumnClass( int c ) { return c==0 ? String.class : Double.class; }
        // a spacing is more than 0
        public void setValueAt( Object v, int r, int c )
         { if ( c>2 || c==0 || (Double)v>0 ) super.setValueAt(v, r, c);
           else refuse("A spacing is more than 0.");
         }
        // the last grid may go too
        public boolean canRemove( JTable t ) { return t.getSelectedRow()>=0; }
      };
     for ( Grid g : m_Document.getShapeSpace().getGrids() ) m_Model.m_Rows.add(m_Model.row(g));
     return m_Model;
   }

  void apply()
   { if ( !m_Model.apply(m_Document.getUndoer(), m_Document.getShapeSpace().getGrids(), m_Document.m_SelectedGrid) ) return;
     m_Document.markDirty("Change Grids");
     m_Document.fireListsChanged();
   }

  public void showDialog()
   { setContent(createModel().createPanel(this, "Set Origin in Drawing"));
     super.showDialog();
     if ( getReturnValue()!=0 ) return;
     apply();
     if ( m_Model.picked(m_Document.m_SelectedGrid) ) m_Document.m_RuleSolver.m_GridOriginAction.onAction();
   }
}
