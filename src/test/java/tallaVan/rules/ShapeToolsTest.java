/*
 * Checks polyline editing (adding, removing and splitting at vertices), splitting at a length or
 * point, trimming, diameter, radius and arc-length dimensions, and halfway, rectangle and arc
 * reference marks. Helpers insert polylines and circles centered on (c,c), read the newest
 * dimension group's text or the mark at a list index, and compare a polyline's full point list
 * exactly. Several steps pass results of DraftCommand.snap as arguments, the way a click would
 * resolve to a pick or a snap point.
 */
package tallaVan.rules;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;

import tallaVan.*;
import tallaVan.elements.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class ShapeToolsTest extends SolverSteps
{
  LineShape line( double... xy )
   { LineShape l=new LineShape(doc.getLineStyle());
     for ( int i=0; i<xy.length; i+=2 ) l.addPoint(new Point2d(xy[i], xy[i+1]));
     doc.insertNewShape("Insert Line", l);
     return l;
   }

  CircleShape circle( double c, double r )
   { CircleShape s=new CircleShape(doc.getLineStyle());
     s.set(new Point2d(c, c), r);
     doc.insertNewShape("Insert Circle", s);
     return s;
   }

  String text() { return last(TextPrimitive.class).getText(); }

  <T> T last( Class<T> c )
   { for ( DraftShape d : (ShapeGroup)shapes().get(shapes().size()-1) ) if ( c.isInstance(d) ) return c.cast(d);
     return null;
   }

  String len( double pt ) { return String.format("%.2f", doc.getPreferredUnit().convertTo(pt)); }
  Point2d mark( int i ) { return ((ReferenceMark)shapes().get(i)).getPos(); }

  void assertPoints( LineShape l, double... xy )
   { assertEquals(xy.length/2, l.getPointCount());
     // Compares points exactly, without tolerance, so the expected points must come out exactly.
     for ( int i=0; i<xy.length; i+=2 ) assertEquals(new Point2d(xy[i], xy[i+1]), l.getPoint(i/2));
   }

  @Test
  void polyToolsAddRemoveAndSplitAtVertices()
   { LineShape l=line(0, 0, 10, 0, 10, 10, 20, 10);
     tool(s.m_PolyPlusAction);
     assertEquals("pick line", s.getPrompt());
     // The pick lies near the first segment, so the clicked vertex (5,-5) goes between (0,0) and
     // (10,0).
     assertFalse(pick(l, 5, 1));
     assertEquals("enter point", s.getPrompt());
     assertTrue(click(5, -5));
     LineShape p=(LineShape)shapes().get(0);
     assertPoints(p, 0, 0, 5, -5, 10, 0, 10, 10, 20, 10);
     tool(s.m_PolyMinusAction);
     // Picking near the added vertex removes it again.
     assertTrue(pick(p, 6, -4));
     assertPoints(p, 0, 0, 10, 0, 10, 10, 20, 10);
     tool(s.m_PolySplitAction);
     // Splitting at (10,10) appends the first part and leaves the rest at index 0.
     assertTrue(pick(p, 11, 9));
     assertPoints((LineShape)shapes().get(1), 0, 0, 10, 0, 10, 10);
     assertPoints((LineShape)shapes().get(0), 10, 10, 20, 10);
     doc.getShapeSpace().getUndoer().undo();
     // Undo restores p as the only shape.
     assertEquals(List.of(p), shapes());
     // a line keeps its two last points
     LineShape two=line(0, 50, 10, 50);
     tool(s.m_PolyMinusAction);
     // A two-point line refuses to lose a point and stays unchanged.
     pick(two, 1, 50);
     assertPoints(two, 0, 50, 10, 50);
   }

  @Test
  void splitAtTypedLengthOrPoint()
   { LineShape l=line(0, 0, 100, 0), m=line(0, 20, 100, 20);
     tool(s.m_SplitAction);
     pick(l, 10, 0);
     assertEquals("enter length from line start", s.getPrompt());
     assertTrue(enter(LENGTH, 30.0));
     // measured from the end nearer the pick
     assertPoints((LineShape)shapes().get(2), 0, 0, 30, 0);
     assertPoints((LineShape)shapes().get(0), 30, 0, 100, 0);
     // The pick at (90,20) is nearer the end (100,20), so both pieces run from that end, split at
     // the clicked (40,20).
     pick(m, 90, 20);
     assertTrue(click(40, 20));
     assertPoints((LineShape)shapes().get(3), 40, 20, 0, 20);
     assertPoints((LineShape)shapes().get(1), 100, 20, 40, 20);
   }

  @Test
  void trimAtCrossingLineDropsThePickedSide()
   { line(0, 0, 100, 0, 100, 100);
     // the cutter's segment that crosses is not the one nearest the pick
     LineShape cut=line(40, 50, 40, -10, 5, -10);
     tool(s.m_TrimAction);
     // The pick at (10,0) lies on the bottom segment, which the cutter's vertical x=40 crosses at
     // (40,0); the left part is dropped and the rest is listed from (100,100).
     pick(shapes().get(0), 10, 0);
     assertTrue(pick(cut, 40, 30));
     assertEquals(2, shapes().size());
     assertPoints((LineShape)shapes().get(0), 100, 100, 100, 0, 40, 0);
   }

  @Test
  void slantedCrossingLinesSnapAndTrimAtTheirCrossing()
   { LineShape a=line(1, 98, 98, 57), b=line(95, 79, 18, 44);
     // The crossing of the two slanted lines, which the intersection snap within 3 of (73,69) must
     // find.
     Point2d x=new Point2d(71.36645299145299, 68.25747863247864);
     doc.getActiveCommandVariable().setValue(s.m_SnapIntersectionCommand);
     assertEquals(0, x.distance((Point2d)DraftCommand.snap(doc, new Point2d(73, 69), 3).getValue()), 1e-9);
     tool(s.m_TrimAction);
     // Both picks lie on their lines: a at x=90 gives y≈60.38, b at x=30 gives y≈49.45; a's picked
     // side is trimmed back to the crossing.
     pick(a, 90, 60.38);
     assertTrue(pick(b, 30, 49.45));
     assertEquals(0, x.distance(((LineShape)shapes().get(0)).getPoint(1)), 1e-9);
   }

  @Test
  void arcAndCircleCutByALinePickedSecond()
   { ArcShape arc=new ArcShape(doc.getLineStyle());
     // An upper half circle of radius 50 cut by x=0 at (0,50); the picked side at angle 0.3 goes,
     // leaving π/2 to π.
     arc.set(new Point2d(), 50, 0, Math.PI);
     doc.insertNewShape("Insert Arc", arc);
     line(0, 0, 0, 100);
     tool(s.m_TrimAction);
     // picks as a click makes them while the tool waits for a shape
     enter(DraftCommand.snap(doc, new Point2d(50*Math.cos(0.3), 50*Math.sin(0.3)), 1));
     assertTrue(enter(DraftCommand.snap(doc, new Point2d(0, 20), 1)));
     assertEquals(Math.PI/2, arc.getAngle(), 1e-9);
     assertEquals(Math.PI/2, arc.getArcAngle(), 1e-9);
     // A radius 20 circle about (200,200) crosses y=200 at (180,200) and (220,200); the pick at
     // angle 0.5 is nearer (220,200).
     CircleShape c=circle(200, 20);
     line(150, 200, 250, 200);
     tool(s.m_SplitAction);
     enter(DraftCommand.snap(doc, new Point2d(200+20*Math.cos(0.5), 200+20*Math.sin(0.5)), 1));
     assertTrue(enter(DraftCommand.snap(doc, new Point2d(240, 200), 1)));
     assertFalse(shapes().contains(c));
     // opened at the crossing nearer the circle's pick
     assertEquals(0, ((ArcShape)shapes().get(3)).getAngle(), 1e-9);
   }

  @Test
  void shapesThatDoNotMeetAreNotCut()
   { LineShape a=line(20, 40, 60, 40), b=line(20, 100, 60, 100), c=line(30, 200, 90, 200);
     line(70, 20, 70, 60);
     circle(100, 10);
     // the line meets the arc's circle only where the arc is missing
     ArcShape arc=new ArcShape(doc.getLineStyle());
     // This arc runs from π through 3π/2, the bottom at (60,170); y=200 meets its circle only at
     // π/6 and 5π/6.
     arc.set(new Point2d(60, 190), 20, Math.PI, Math.PI);
     doc.insertNewShape("Insert Arc", arc);
     // Pairs of picks: a with the vertical line, b with the circle, and c with the arc's bottom;
     // the shapes of each pair lie apart.
     double[] picks={ 30, 40, 70, 40, 30, 100, 90, 100, 35, 200, 60, 170 };
     for ( int i=0; i<picks.length; i+=4 )
      { tool(s.m_TrimAction);
        // The pick-shape command is set at the start of each round.
        doc.getActiveCommandVariable().setValue(s.m_PickShapeCommand);
        enter(DraftCommand.snap(doc, new Point2d(picks[i], picks[i+1]), 1));
        enter(DraftCommand.snap(doc, new Point2d(picks[i+2], picks[i+3]), 1));
      }
     assertTrue(shapes().containsAll(List.of(a, b, c, arc)));
   }

  @Test
  void diameterAndRadiusDimensionsShowTheMeasure()
   { CircleShape c=circle(50, 20);
     tool(s.m_DimensionDiameterAction1);
     // A line is refused, and the prompt stays on the circle.
     assertFalse(pick(new LineShape(doc.getLineStyle()), 0, 0));
     assertEquals("pick circle", s.getPrompt());
     assertFalse(pick(c, 70, 50));
     // A radius of 20 gives a diameter of 40.
     assertTrue(click(100, 52));
     assertEquals(len(40), text());
     tool(s.m_DimensionRadiusAction1);
     click(0, 0);
     click(30, 40);
     // From center (0,0), the rim point (30,40) is 50 away.
     assertTrue(click(50, 0));
     assertEquals(len(50), text());
   }

  @Test
  void arcLengthDimensionOfAClockwiseArc()
   { ArcShape arc=new ArcShape(doc.getLineStyle());
     // Arc angle -0.5 runs clockwise from 1 to 0.5: 50·0.5=25 long; the pick at 0.7 lies on it.
     arc.set(new Point2d(), 50, 1, -0.5);
     doc.insertNewShape("Insert Arc", arc);
     tool(s.m_DimensionLength3Action);
     click(30, 20);
     assertTrue(pick(arc, 50*Math.cos(0.7), 50*Math.sin(0.7)));
     assertEquals(len(25), text());
     // drawn counter-clockwise from the arc's end
     assertEquals(0.5, last(ArcShape.class).getAngle(), 1e-9);
     assertEquals(0.5, last(ArcShape.class).getArcAngle(), 1e-9);
   }

  @Test
  void referenceMarksHalfwayAtRectangleCornersAndPrompts()
   { tool(s.m_Refmarkdiv2Action);
     click(0, 0);
     // The halfway mark between (0,0) and (4,2) is (2,1).
     assertTrue(click(4, 2));
     assertEquals(new Point2d(2, 1), mark(0));
     CoordinateSystem cs=doc.getCoordinateSystem();
     cs.setRotation(0.3);
     tool(s.m_RefmarkrectAction);
     click(0, 0);
     assertTrue(click(10, 20));
     // The earlier mark plus four corners, at indices 1 to 4, each taken along the UCS axes.
     assertEquals(5, shapes().size());
     // corners along the UCS axes
     Point2d u0=cs.toUCS(new Point2d(0, 0)), u2=cs.toUCS(new Point2d(10, 20));
     assertEquals(0, cs.toUCS(mark(2)).distance(new Point2d(u2.x, u0.y)), 1e-9);
     assertEquals(0, cs.toUCS(mark(4)).distance(new Point2d(u0.x, u2.y)), 1e-9);
     CircleShape c=circle(0, 10);
     tool(s.m_RefmarkarcnAction);
     assertEquals("enter center point", s.getPrompt());
     // Picking the circle gives center (0,0); the click at (0,10) is the start.
     assertFalse(pick(c, 10, 0));
     assertEquals("start point", s.getPrompt());
     assertFalse(click(0, 10));
     assertEquals("no of divisions", s.getPrompt());
     doc.m_OptionManager.setOption("divide", true);
     assertTrue(enter(NUMBER_OF, 4.0));
     // the center and four marks a quarter turn apart, from the start point on
     assertEquals(11, shapes().size());
     assertEquals(0, mark(8).distance(new Point2d(-10, 0)), 1e-9);
     // center, start point and a typed arc angle: the marks lie on the circle through the start
     tool(s.m_RefmarkarcnAction);
     click(100, 0);
     click(110, 0);
     enter(DELTA_ANGLE, Math.PI);
     assertTrue(enter(NUMBER_OF, 2.0));
     // A half turn in 2 divisions puts marks at (110,0), (100,10) and (90,0), after the center at
     // index 11.
     assertEquals(0, mark(13).distance(new Point2d(100, 10)), 1e-9);
   }
}
