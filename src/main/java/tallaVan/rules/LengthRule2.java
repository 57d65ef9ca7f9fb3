/*
 * Length dimension of a line: the picked segment, then the text position.
 */
package tallaVan.rules;

import tallaVan.ArgTypes;
import tallaVan.DraftArgument;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;

public class LengthRule2 extends LengthRule
{
  public LengthRule2( int direction ) { super(direction); }

  public void solve( boolean tentative )
   { RuleArgDetails details=new RuleArgDetails();
     // The pick stores the clicked segment's index in details, so a polyline gives only that
     // piece, measured between its two end points.
     GeoMath.Line s=solver.getArgLine(ArgTypes.PICK_SHAPE, "pick line", details).getSegment(details.segment);
     DraftArgument parg=solver.getArg(ArgTypes.POINT, "enter dim text pos");
     solver.argsDone();
     newShape=createLength(s.getP1(), s.getP2(), parg);
     // As in the two-point rule, the dimension is inserted only on a non-tentative solve.
     if ( !tentative ) insertShapes();
   }
}
