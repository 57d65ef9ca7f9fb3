/*
 * The Coordinate Systems dialog: the drawing's UCSs with their origin (in the preferred unit from
 * the drawing's lower left corner, y up), rotation, scale, y direction and paper unit. OK changes
 * them in one undo step; the last one cannot be removed. New Origin in Drawing closes it as OK
 * and starts the origin tool on the UCS selected in the table.
 */
package tallaVan.dialogs;

import jApp.ModalDialog;
import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Unit;

import tallaVan.DraftDocument;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.ShapeSpace;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class CoordinateSystemDialog extends ModalDialog
{
  private DraftDocument m_Document;
  private LayerDialog.Rows m_Model;

  public CoordinateSystemDialog( DraftDocument doc )
   { super(doc, "Coordinate Systems");
     m_Document=doc;
   }

  LayerDialog.Rows createModel()
   { ShapeSpace s=m_Document.getShapeSpace();
     Rectangle2d d=s.getDrawingSize();
     Unit u=m_Document.getPreferredUnit(), a=m_Document.getPreferredAngleUnit();
     m_Model=new LayerDialog.Rows(s.getRootGroup(), "UCS ", "Name", "Origin X", "Origin Y", "Rotation", "Scale", "Y Up", "Paper Unit")
      { Object[] row( Object o )
         { CoordinateSystem cs=(CoordinateSystem)o;
           Point2d p=cs.getOrigin();
           return new Object[] { cs, cs.getName(), u.convertTo(p.x-d.x1), u.convertTo(d.y2-p.y), a.convertTo(cs.getRotation()),
                                 cs.getScale(), cs.getHandedness()==0, cs.getPaperUnit() };
         }
        // like the paper's: y up from the lower left corner of the drawing
        Object create( String name )
         { CoordinateSystem cs=new CoordinateSystem(name);
           cs.setOrigin(new Point2d(d.x1, d.y2));
           return cs;
         }
        void set( Object[] r )
         { CoordinateSystem cs=(CoordinateSystem)r[0];
           cs.setName((String)r[1]);
           cs.setOrigin(new Point2d(d.x1+u.convertFrom((Double)r[2]), d.y2-u.convertFrom((Double)r[3])));
           cs.setRotation(a.convertFrom((Double)r[4]));
           cs.setScale((Double)r[5]);
           cs.setHandedness((Boolean)r[6] ? 0 : 1);
           cs.setPaperUnit((Unit)r[7]);
         }
        // a scale is more than 0
        public void setValueAt( Object v, int r, int c )
         { if ( c!=4 || (Double)v>0 ) super.setValueAt(v, r, c);
           else refuse("The scale is more than 0.");
         }
      };
     for ( CoordinateSystem cs : s.getCoordinateSystems() ) m_Model.m_Rows.add(m_Model.row(cs));
     return m_Model;
   }

  void apply()
   { if ( !m_Model.apply(m_Document.getUndoer(), m_Document.getShapeSpace().getCoordinateSystems(), m_Document.m_SelectedCoordinateSystem) ) return;
     m_Document.markDirty("Change Coordinate Systems");
     m_Document.fireListsChanged();
   }

  public void showDialog()
   { setContent(createModel().createPanel(this, "New Origin in Drawing"));
     m_Model.m_Table.setDefaultEditor(Unit.class, new DefaultCellEditor(new JComboBox<Unit>(ConfigParameters.LENGTH_UNITS)));
     super.showDialog();
     if ( getReturnValue()!=0 ) return;
     apply();
     if ( m_Model.picked(m_Document.m_SelectedCoordinateSystem) ) m_Document.m_RuleSolver.m_OriginAction.onAction();
   }
}
