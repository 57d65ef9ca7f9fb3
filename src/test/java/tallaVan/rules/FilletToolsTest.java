/*
 * Checks corner tools and hatching. Fillet and chamfer are started with onAction and then take two
 * line picks; lines are built from flat x,y lists and inserted into the document. R is 5 mm
 * converted to drawing units, the value the expectations use for the fillet radius and the first
 * chamfer distance. The hatch test checks that only closed selected shapes are filled.
 */
package tallaVan.rules;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Transform2d;
import jApp.Unit;

import tallaVan.RuleSet;
import tallaVan.SolverSteps;
import tallaVan.elements.*;

import org.junit.jupiter.api.Test;

class FilletToolsTest extends SolverSteps
{
  static final double R=Unit.MM.convertFrom(5);

  LineShape line( double... c )
   { LineShape l=new LineShape(doc.getLineStyle());
     for ( int i=0; i<c.length; i+=2 ) l.addPoint(new Point2d(c[i], c[i+1]));
     doc.insertNewShape("Insert Line", l);
     return l;
   }

  static void near( double x, double y, Point2d a ) { assertEquals(0, new Point2d(x, y).distance(a), 1e-9, a.toString()); }

  @Test
  void filletRoundsTheCornerOfTwoLinesAndUndoes()
   { LineShape h=line(0, 0, 40, 0), v=line(50, 10, 50, 50);
     ((RuleSet)s.m_RadiusFilletAction).onAction();
     // The first pick waits and asks for the second line.
     assertFalse(pick(h, 10, 0));
     assertEquals("pick second line", s.getPrompt());
     assertTrue(pick(v, 50, 30));
     // the new shape follows the first line
     ArcShape a=(ArcShape)shapes().get(1);
     // Extended, the lines meet at (50,0); a tangent arc of radius R has its center at (50-R,R),
     // cutting h back to (50-R,0) and v to (50,R).
     near(50-R, R, a.getCenter());
     assertEquals(R, a.getRadius(), 1e-9);
     near(50-R, 0, h.getPoint(1));
     near(50, R, v.getPoint(0));
     Point2d[] e=a.getHandles();
     // Each cut end meets one of the arc's handles 1 or 2, in either order, hence the minimum.
     assertEquals(0, Math.min(e[1].distance(h.getPoint(1)), e[2].distance(h.getPoint(1))), 1e-9);
     assertEquals(0, Math.min(e[1].distance(v.getPoint(0)), e[2].distance(v.getPoint(0))), 1e-9);
     // A quarter turn, with the sign left open.
     assertEquals(Math.PI/2, Math.abs(a.getArcAngle()), 1e-9);
     // Undo removes the arc and restores both original ends.
     doc.getShapeSpace().getUndoer().undo();
     assertEquals(2, shapes().size());
     near(40, 0, h.getPoint(1));
     near(50, 10, v.getPoint(0));
   }

  @Test
  void parallelLinesAreRefused()
   { LineShape a=line(0, 0, 40, 0), b=line(0, 10, 40, 10);
     ((RuleSet)s.m_RadiusFilletAction).onAction();
     pick(a, 10, 0);
     pick(b, 10, 10);
     // Parallel lines have no corner: no shape is added and both lines keep their ends.
     assertEquals(2, shapes().size());
     near(40, 0, a.getPoint(1));
     near(0, 10, b.getPoint(0));
   }

  @Test
  void chamferCutsAtBothDistances() throws Exception
   { java.lang.reflect.Field f=doc.m_FilletParametersDialog.getClass().getDeclaredField("m_Distance2");
     f.setAccessible(true);
     // The second chamfer distance is set to 20 by reflection.
     f.set(doc.m_FilletParametersDialog, 20.0);
     LineShape h=line(0, 0, 60, 0), v=line(50, -10, 50, 50);
     ((RuleSet)s.m_ChamferAction).onAction();
     pick(h, 10, 0);
     assertTrue(pick(v, 50, 30));
     LineShape c=(LineShape)shapes().get(1);
     // From the corner (50,0), the chamfer runs R back along h and 20 up along v, and both lines
     // are cut to its ends.
     near(50-R, 0, c.getPoint(0));
     near(50, 20, c.getPoint(1));
     near(50-R, 0, h.getPoint(1));
     near(50, 20, v.getPoint(0));
   }

  @Test
  void filletOfARectangleCornerOpensIt()
   { LineShape r=line(0, 0, 40, 0, 40, 30, 0, 30);
     r.closePolyline();
     ((RuleSet)s.m_RadiusFilletAction).onAction();
     pick(r, 20, 0);
     pick(r, 40, 15);
     LineShape o=(LineShape)shapes().get(0);
     assertFalse(o.isClosedPath());
     // The corner (40,0) is cut out, so the path opens as (40,R),(40,30),(0,30),(0,0),(40-R,0),
     // and the arc is added as a separate shape.
     assertEquals(5, o.getPointCount());
     near(40, R, o.getPoint(0));
     near(40-R, 0, o.getPoint(4));
     assertTrue(shapes().get(1) instanceof ArcShape);
   }

  @Test
  void hatchFillsSelectedClosedShapesOnly()
   { LineShape open=line(0, 0, 40, 0, 40, 30), closed=line(100, 0, 140, 0, 140, 30, 100, 30);
     closed.closePolyline();
     doc.getSelection().add(open);
     // An open polyline alone gives no hatch.
     s.m_HatchAction.actionPerformed(null);
     assertEquals(2, shapes().size());
     doc.getSelection().add(closed);
     s.m_HatchAction.actionPerformed(null);
     // The hatch sits at index 0, below the shapes; its extents match the closed rectangle, and it
     // uses the selected pattern.
     HatchedArea a=(HatchedArea)shapes().get(0);
     Rectangle2d b=a.getExtents(new Transform2d());
     assertArrayEquals(new double[] { 100, 0, 140, 30 }, new double[] { b.x1, b.y1, b.x2, b.y2 }, 1e-9);
     assertSame(doc.m_SelectedFillPattern.getValue(), a.getFill());
   }
}
