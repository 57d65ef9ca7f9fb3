/*
 * Angle dimension: two lines, then the text position. The arc runs about the lines' crossing
 * through the text position, between the two rays of the lines that enclose it.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DimEngine;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;

public class AngleRule extends InsertDimensionRule
{
  public void solve( boolean tentative )
   { RuleArgDetails d=new RuleArgDetails();
     GeoMath.Line s1=solver.getArgLine(ArgTypes.PICK_SHAPE, "pick first line", d).getSegment(d.segment);
     GeoMath.Line s2=solver.getArgLine(ArgTypes.PICK_SHAPE, "pick second line", d).getSegment(d.segment);
     Point2d[] x;
     // a line parallel to the first is passed over and the prompt asks for another
     while ( (x=GeoMath.intersect(s1, s2))==null )
       s2=solver.getArgLine(ArgTypes.PICK_SHAPE, "parallel, pick another line", d).getSegment(d.segment);
     Point2d p=solver.getArgPoint2d("enter dim text pos");
     solver.argsDone();
     Point2d c=x[0], u1=ray(s1, s2, c, p), u2=ray(s2, s1, c, p);
     double r=c.distance(p), a=Math.atan2(u1.y, u1.x);
     double sweep=Math.IEEEremainder(Math.atan2(u2.y, u2.x)-a, 2*Math.PI);
     newShape=DimEngine.createAngleDim(m_Document, c, a, sweep, reach(s1, c, u1, r), reach(s2, c, u2, r), p);
     if ( !tentative ) insertShapes();
   }

  // the unit direction along line a from c toward the side of line b where p lies
  private static Point2d ray( GeoMath.Line a, GeoMath.Line b, Point2d c, Point2d p )
   { Point2d u=GeoMath.unitVector(a.getP2().substract(a.getP1()));
     return b.side(c.add(u))==b.side(p) ? u : u.negate();
   }

  // where the extension line along the ray u starts: the segment's far end, or the arc if it gets there
  private static Point2d reach( GeoMath.Line s, Point2d c, Point2d u, double r )
   { Point2d a=s.getP1().substract(c), b=s.getP2().substract(c);
     double t=Math.max(a.x*u.x+a.y*u.y, b.x*u.x+b.y*u.y);
     return c.add(u.scale(Math.max(0, Math.min(r, t))));
   }
}
