package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DraftArgument;

//Radius Dimension Rule
//arguments - radius start point
//			- radius end point
//			- text position
public class RadiusRule3 extends RadiusRule
{
	
	public void solve(boolean tentative)
	{

		Point2d p1=solver.getArgPoint2d("enter radius start pos");
		Point2d p2=solver.getArgPoint2d("end pos");
		DraftArgument parg=
			solver.getArg(ArgTypes.POINT,"dim text pos");
		solver.argsDone();
		
		// The endpoints are used as entered, with no circle or arc involved.
		newShape=createRadius(p1, p2,parg);
		if (!tentative) this.insertShapes();
	
	}	
	
}
