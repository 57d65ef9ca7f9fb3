package tallaVan.rules;

import tallaVan.ArgTypes;
import tallaVan.DraftArgument;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;
import tallaVan.elements.LineShape;

//Radius Dimension Rule
//arguments - a polyline
//			- a line on that polyline -> obtained by pointing on the polyline
//			- position of dimension text
public class RadiusRule1 extends RadiusRule
{

	
	public void solve(boolean tentative)
	{
		RuleArgDetails details=new RuleArgDetails();
		// details.segment records which segment of the polyline was picked; that segment supplies
		// the radius endpoints.
		LineShape l=solver.getArgLine(ArgTypes.PICK_SHAPE,"pick line (radius)",details);
		DraftArgument parg=
			solver.getArg(ArgTypes.POINT,"enter dim text pos");
		solver.argsDone();
		GeoMath.Line ls=l.getSegment(details.segment);
		newShape=createRadius(ls.getP1(),ls.getP2(),parg);
		if (!tentative) this.insertShapes();
	
	}	
	
}
