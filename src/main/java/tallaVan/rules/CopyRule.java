/*
 * Copy One: the picked shape becomes the selection and goes to the clipboard, for the paste
 * tools.
 */
package tallaVan.rules;

import tallaVan.ArgTypes;
import tallaVan.DraftRule;
import tallaVan.ShapeSelection;
import tallaVan.elements.DraftShape;

import javax.swing.TransferHandler;

public class CopyRule extends DraftRule implements ArgTypes
{
  public void solve( boolean tentative )
   { DraftShape shape=solver.getArg(PICK_SHAPE, "pick shape to copy").getShape();
     solver.argsDone();
     if ( !tentative )
      { ShapeSelection sel=m_Document.getSelection();
        sel.clear();
        sel.add(shape);
        sel.fireSelectionChangedEvent();
        m_Document.getDataTransferHandler().exportToClipboard(null, m_Document.getClipboard(), TransferHandler.COPY);
      }
   }
}
