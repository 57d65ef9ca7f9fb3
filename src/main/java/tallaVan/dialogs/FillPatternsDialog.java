/*
 * The Fill Patterns dialog: a table of the drawing's fill patterns (name and color), in their
 * order. The hatches share their pattern, so a changed color shows in them; a pattern that a hatch
 * uses cannot be removed.
 */
package tallaVan.dialogs;

import jApp.ModalDialog;
import jApp.Undoer;
import jApp.Variable;

import tallaVan.DraftDocument;
import tallaVan.elements.ShapeSpace;
import tallaVan.elements.SolidFill;

import java.awt.Color;
import java.util.Vector;

public class FillPatternsDialog extends ModalDialog
{
  private DraftDocument m_Document;
  private LayerDialog.Rows m_Model;

  public FillPatternsDialog( DraftDocument doc )
   { super(doc, "Fill Patterns");
     m_Document=doc;
   }

  LayerDialog.Rows createModel()
   { ShapeSpace s=m_Document.getShapeSpace();
     m_Model=new LayerDialog.Rows(s.getRootGroup(), "Pattern ", "Name", "Color")
      { Object[] row( Object o )
         { SolidFill f=(SolidFill)o;
           return new Object[] { f, f.getName(), f.getColor() };
         }
        Object create( String name ) { return new SolidFill(name, Color.lightGray); }
        void set( Object[] r )
         { SolidFill f=(SolidFill)r[0];
           f.setName((String)r[1]);
           f.setColor((Color)r[2]);
         }
      };
     for ( SolidFill f : s.getFillPatterns() ) m_Model.m_Rows.add(m_Model.row(f));
     return m_Model;
   }

  void apply()
   { Vector<SolidFill> l=m_Document.getShapeSpace().getFillPatterns();
     Undoer u=m_Document.getUndoer();
     m_Model.apply(u, l);
     Variable v=m_Document.m_SelectedFillPattern;
     if ( !l.contains(v.getValue()) )
      { // the Hatch tool's pattern stays one of the list, and goes back with undo
        u.aboutToChange(v);
        v.setValue(l.get(0));
        u.hasChanged(v);
      }
     m_Document.markDirty("Change Fill Patterns");
     m_Document.fireListsChanged();
   }

  public void showDialog()
   { setContent(createModel().createPanel(this));
     super.showDialog();
     if ( getReturnValue()==0 ) apply();
   }
}
