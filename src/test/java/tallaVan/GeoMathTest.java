/*
 * Checks GeoMath's static helpers on small exact cases: line and circle intersections, tangents
 * between circles, splitting a segment, signed arc sweeps, side tests and nearest-point choice.
 * Points are built with p and compared with near, which fails on null and allows a distance of
 * E=1e-9.
 */
package tallaVan;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;
import org.junit.jupiter.api.Test;

class GeoMathTest
{
  static final double E=1e-9, PI=Math.PI;

  static Point2d p( double x, double y ) { return new Point2d(x, y); }

  static void near( Point2d want, Point2d got )
   { assertNotNull(got);
     assertEquals(0, want.distance(got), E, "want "+want+" got "+got);
   }

  @Test
  void lineLineMeetsBeyondSegmentsAndParallelIsNull()
   { GeoMath.Line l1=new GeoMath.Line(p(0, 0), p(1, 0));
     // extension of both segments, as LineRule1 needs
     near(p(5, 0), GeoMath.intersect(l1, new GeoMath.Line(p(5, 3), 0, 1))[0]);
     // The line through (0, 2) and (1, 1) drops one per unit and reaches y=0 at x=2, past the ends
     // of both segments.
     near(p(2, 0), GeoMath.intersect(l1, new GeoMath.Line(p(0, 2), p(1, 1)))[0]);
     assertNull(GeoMath.intersect(l1, new GeoMath.Line(p(0, 1), 3, 0)));
     // foot of the perpendicular (LineRule3)
     GeoMath.Line d=new GeoMath.Line(p(0, 0), p(2, 2));
     // The line built from d and (4, 0) meets the diagonal at (2, 2), the foot of the
     // perpendicular from (4, 0) onto y=x.
     near(p(2, 2), GeoMath.intersect(d, new GeoMath.Line(d, p(4, 0)))[0]);
   }

  @Test
  void lineCircle()
   { GeoMath.Circle c=new GeoMath.Circle(1, 1, 2);
     Point2d[] s=GeoMath.intersect(new GeoMath.Line(p(10, 1), p(1, 1)), c);
     // findNearest picks whichever intersection lies nearer the given point: (3, 1) from the
     // right, (-1, 1) from the left.
     near(p(3, 1), GeoMath.findNearest(p(10, 1), s));
     near(p(-1, 1), GeoMath.findNearest(p(-10, 1), s));
     // The line through (0, 5) misses the circle, whose top is at y=3, and the result is null.
     assertNull(GeoMath.intersect(new GeoMath.Line(p(0, 5), 1, 0), c));
   }

  @Test
  void tangentPickChoosesLine()
   { GeoMath.Circle a=new GeoMath.Circle(0, 0, 1), b=new GeoMath.Circle(10, 0, 1);
     // Pick points just above both circles select the upper outer tangent, which touches at (0, 1)
     // and (10, 1).
     Point2d[] t=GeoMath.tangent(a, p(0, 1.1), b, p(10, 1.1));
     near(p(0, 1), t[0]);
     near(p(10, 1), t[1]);
     t=GeoMath.tangent(a, p(0, -1), b, p(10, -1));
     near(p(0, -1), t[0]);
     near(p(10, -1), t[1]);
     // inner tangent crosses between the circles
     t=GeoMath.tangent(a, p(0, 1), b, p(10, -1));
     // Picks on opposite sides select an inner tangent, touching a above and b below; each
     // touching point lies one unit from its own centre.
     assertTrue(t[0].y>0 && t[1].y<0);
     assertEquals(1, t[0].length(), E);
     assertEquals(1, t[1].distance(p(10, 0)), E);
     // point to circle (LineRule5): the radius at the touching point is orthogonal to the line
     GeoMath.Circle o=new GeoMath.Circle(2, 0, 0);
     // From the point (2, 0) to the unit circle, the touching point has x = r²/d = 1/2, and the
     // pick below gives it a negative y.
     t=GeoMath.tangent(o, p(2, 0), a, p(0, -1));
     near(p(2, 0), t[0]);
     assertEquals(0.5, t[1].x, E);
     assertTrue(t[1].y<0);
     // The small circle lies inside a, so no tangent exists and null is returned.
     assertNull(GeoMath.tangent(a, p(0, 1), new GeoMath.Circle(0.5, 0, 0.2), p(0.5, 0.2)));
   }

  @Test
  void splitMeasuresFromChosenEnd()
   { Point2d a=p(0, 0), b=p(10, 0);
     // The pick (1, 1) is nearer a, so the steps of 3 start at a; the pick (9, 1) is nearer b, so
     // they start at b and give (7, 0).
     Point2d[] s=GeoMath.split(a, b, p(1, 1), 3);
     near(a, s[0]); near(p(3, 0), s[1]); near(b, s[2]);
     s=GeoMath.split(a, b, p(9, 1), 3);
     near(b, s[0]); near(p(7, 0), s[1]); near(a, s[2]);
     // With a null pick this call also starts from b.
     s=GeoMath.split(a, b, null, 4, 2);
     near(b, s[0]); near(p(6, 0), s[1]); near(a, s[2]);
   }

  @Test
  void arcAngleBothWaysWithWrap()
   { assertEquals(PI/2, GeoMath.arcAngle(0, PI/2, true), E);
     assertEquals(-3*PI/2, GeoMath.arcAngle(0, PI/2, false), E);
     // Counterclockwise from 3π/4 to −3π/4 wraps through π, a sweep of π/2.
     assertEquals(PI/2, GeoMath.arcAngle(3*PI/4, -3*PI/4, true), E);
     assertEquals(-PI/2, GeoMath.arcAngle(-3*PI/4, 3*PI/4, false), E);
     // Equal angles give a full turn either way, never zero.
     assertEquals(2*PI, GeoMath.arcAngle(1, 1, true), E);
     assertEquals(-2*PI, GeoMath.arcAngle(1, 1, false), E);
   }

  @Test
  void sidesAndNearest()
   { GeoMath.Line l=GeoMath.orthoLine(p(5, 0), p(10, 0));
     assertEquals(l.side(p(0, 0)), l.side(p(4, 7)));
     assertNotEquals(l.side(p(0, 0)), l.side(p(6, -3)));
     Point2d q=p(2, 2);
     // findNearest skips null entries and returns the array's own element; with only nulls it
     // returns null.
     assertSame(q, GeoMath.findNearest(p(1, 1), new Point2d[] { null, p(5, 5), q }));
     assertNull(GeoMath.findNearest(p(0, 0), new Point2d[] { null }));
     // tangent_vector points along a sweep of its sign
     assertTrue(GeoMath.tangent_vector(p(1, 0), 0.5).y>0);
   }
}
