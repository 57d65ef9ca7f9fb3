/*
 * Lets the user edit a drawing view's center, zoom and rotation as values in the document's user
 * coordinate system. The constructor builds four entry fields that are bound to DoubleVariable
 * fields. showDialog fills these fields from a DraftView after converting the view's values from
 * world to user coordinates, then shows the modal dialog. When the dialog returns 0, it converts
 * the edited values back and applies them to the view.
 */
package tallaVan.dialogs;

import jApp.DoubleVariable;
import jApp.ModalDialog;
import jApp.PartFactory;
import jApp.Point2d;
import jApp.Unit;

import tallaVan.DraftDocument;
import tallaVan.DraftView;
import tallaVan.elements.CoordinateSystem;

import javax.swing.JPanel;

public final class ViewParamsDialog extends ModalDialog
{
  private DraftDocument document;
  private DoubleVariable centerX, centerY, zoom, rotation;

  public ViewParamsDialog( DraftDocument document )
   { super(document, "View Parameters");
     this.document=document;
     JPanel topbox=PartFactory.createVerticalBox();
     JPanel paramBox;
      // No range limits are set on any field, and zoom starts at 1, which is shown as a
      // percentage.
      centerX=new DoubleVariable( 0, -Double.MAX_VALUE, Double.MAX_VALUE );
      centerY=new DoubleVariable( 0, -Double.MAX_VALUE, Double.MAX_VALUE );
      
      rotation=new DoubleVariable( 0, -Double.MAX_VALUE, Double.MAX_VALUE );
      zoom=new DoubleVariable( 1, -Double.MAX_VALUE, Double.MAX_VALUE );

     PartFactory.Alligner allign=new PartFactory.Alligner();
     paramBox=PartFactory.createVerticalBox("View Parameter in UCS");
      paramBox.add( PartFactory.createEntryField( allign, "Rotation", 80, null, rotation, this.document.getPreferredAngleUnit() ));
      paramBox.add( PartFactory.createEntryField( allign, "Zoom", 80, null, zoom, Unit.PERCENT ));
      paramBox.add( PartFactory.createEntryField( allign, "Center X", 80, null, centerX, document.getPreferredUnit() ));
      paramBox.add( PartFactory.createEntryField( allign, "Center Y", 80, null, centerY, document.getPreferredUnit() ));
     topbox.add( paramBox );
     
     topbox.add( createOkCancelPanel(this) );
     // This is called after all four fields have been created with the same aligner, so they can
     // be lined up together.
     allign.allign();
     setContent( topbox );
   }



  public void showDialog(DraftView view)
   { CoordinateSystem ucs=document.getCoordinateSystem();
     Point2d center = view.getCenter();
     // The view's rotation is negated before conversion and negated again on the way back, so the
     // dialog shows the opposite sign of the view's stored rotation.
     double angle=-view.getRotation();
     double scale=view.getZoom();

     center = ucs.toUCS(center);
     angle=ucs.toUCSa(angle);

     centerX.setValue(center.x);
     centerY.setValue(center.y);
     rotation.setValue(angle);
     zoom.setValue(scale);
     super.showDialog();
     if ( getReturnValue()==0)
      { center.x = centerX.doubleValue();
        center.y = centerY.doubleValue();
        center = ucs.toWCS(center);
        angle=ucs.toWCSa(rotation.doubleValue());
        scale=zoom.doubleValue();
        // A zoom entry of zero is replaced by 1 before the view is updated.
        if ( scale==0d ) scale=1d;
        view.setView(center, scale, -angle);
      }
   }

}
