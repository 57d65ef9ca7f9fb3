/*
 * Base of the DXF import and export: the document, its current UCS and the UCS's paper unit, in
 * which DXF coordinates are read and written, and the progress dialog of a long run.
 */
package tallaVan;

import jApp.ProgressDialog;
import jApp.Unit;

import tallaVan.elements.CoordinateSystem;

public class Porter
{
  protected DraftDocument document;
  protected ProgressDialog progress;
  protected Unit unit;
  protected CoordinateSystem ucs;

  public Porter( DraftDocument document )
   { this.document=document;
     ucs=document.getCoordinateSystem();
     unit=ucs.getPaperUnit();
   }
}
