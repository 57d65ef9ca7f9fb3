/*
 * Length dimension of two points: the points, then the text position.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DraftArgument;

public class LengthRule1 extends LengthRule
{
  public LengthRule1( int direction ) { super(direction); }

  public void solve( boolean tentative )
   { Point2d p1=solver.getArgPoint2d("enter first point");
     Point2d p2=solver.getArgPoint2d("second point");
     DraftArgument parg=solver.getArg(ArgTypes.POINT, "dim text pos");
     solver.argsDone();
     // With direction 0 and equal points, createLength returns null and no shape is built;
     // direction 1 or 2 measures only along that UCS axis.
     newShape=createLength(p1, p2, parg);
     // A tentative solve only builds newShape for the preview, and insertShapes runs on the final
     // solve alone.
     if ( !tentative ) insertShapes();
   }
}
