/*
 * The Drawing Size dialog: the width and height of the drawing, in the preferred unit.
 */
package tallaVan.dialogs;

import jApp.DoubleVariable;
import jApp.ModalDialog;
import jApp.PartFactory;
import jApp.Rectangle2d;

import tallaVan.DraftDocument;
import tallaVan.elements.ShapeSpace;

import javax.swing.JPanel;

public class DocumentSizeDialog extends ModalDialog
{
  private DraftDocument m_Document;

  public DocumentSizeDialog( DraftDocument doc )
   { super(doc, "Drawing Size");
     m_Document=doc;
   }

  /**
   * Returns the shape space's own rectangle, not a copy made here.
   */
  public Rectangle2d getDocumentRect() { return m_Document.getShapeSpace().getDrawingSize(); }

  public void setDocumentSize( Rectangle2d r )
   { ShapeSpace s=m_Document.getShapeSpace();
     // Bracketing the change with aboutToChange and hasChanged on the shape space lets undo bring
     // back the earlier size.
     s.getUndoer().aboutToChange(s);
     s.setDrawingSize(r);
     s.getUndoer().hasChanged(s);
   }

  public void showDialog()
   { Rectangle2d r=getDocumentRect();
     // Width and height are at least 1, so the drawing never shrinks to nothing.
     DoubleVariable w=new DoubleVariable(r.getWidth(), 1, Double.MAX_VALUE);
     DoubleVariable h=new DoubleVariable(r.getHeight(), 1, Double.MAX_VALUE);
     JPanel p=PartFactory.createVerticalBox();
     PartFactory.Alligner a=new PartFactory.Alligner();
     p.add(PartFactory.createEntryField(a, "Width", 80, null, w, m_Document.getPreferredUnit()));
     p.add(PartFactory.createEntryField(a, "Height", 80, null, h, m_Document.getPreferredUnit()));
     p.add(createOkCancelPanel(this));
     a.allign();
     setContent(p);
     super.showDialog();
     if ( getReturnValue()!=0 ) return;
     // The corner at x1, y1 stays put and only the opposite one moves; for r=(0,0,210,297) and a
     // width of 420, the new rectangle is (0,0,420,297).
     setDocumentSize(new Rectangle2d(r.x1, r.y1, r.x1+w.doubleValue(), r.y1+h.doubleValue()));
     // The undo step above is named nowhere else, so markDirty labels the change "Drawing Size".
     m_Document.markDirty("Drawing Size");
   }
}
