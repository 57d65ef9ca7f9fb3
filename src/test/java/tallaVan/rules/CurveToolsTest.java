/*
 * Drives the curve tools through the base class's steps (picking a tool, clicking and typing
 * values) and checks the circle, ellipse, arc or spline each one leaves as the newest shape. Small
 * helpers read that newest shape, compare points within 1e-9, and snap to the end point nearest a
 * given position. The ellipse tests share one 20 by 10 ellipse and its 45° point Q.
 */
package tallaVan.rules;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;
import jApp.Transform2d;

import tallaVan.*;
import tallaVan.commands.SnapMode;
import tallaVan.elements.*;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

class CurveToolsTest extends SolverSteps
{
  /**
   * On x²/400+y²/100=1 with x=y, 5x²/400=1 gives x²=80, so x=√80=20/√5≈8.944.
   */
  static final double Q=20/Math.sqrt(5);  // the ray at 45° meets the ellipse 20 by 10 at (Q, Q)

  /**
   * New shapes are expected at the end of the list, so an empty list throws here.
   */
  DraftShape last() { return shapes().get(shapes().size()-1); }

  static void near( Point2d e, Point2d a ) { assertEquals(0, e.distance(a), 1e-9, e+" vs "+a); }

  // the end point nearest to p
  static Point2d end( DraftShape d, double x, double y )
   { CoordinateSystem cs=new CoordinateSystem("");
     // A fresh coordinate system with handedness 1 is used, so the end found does not depend on
     // the document's own system.
     cs.setHandedness(1);
     return d.snapToPoint(SnapMode.SNAP_TO_END, new Point2d(x, y), cs, false);
   }

  @Test
  void circlesAndRefusedArguments()
   { tool(s.m_Circle1Action);
     click(10, 10);
     // Center then rim: (10,10) to (13,14) is a 3-4-5 triangle, so the radius is 5.
     assertTrue(click(13, 14));
     CircleShape c=(CircleShape)last();
     near(new Point2d(10, 10), c.getCenter());
     assertEquals(5, c.getRadius(), 1e-9);
     tool(s.circle2Action);
     click(0, 0);
     // An angle is refused, while a typed length is taken as the radius.
     assertFalse(enter(ANGLE, 1.0));
     assertTrue(enter(LENGTH, 7.0));
     assertEquals(7, ((CircleShape)last()).getRadius(), 1e-9);
     tool(s.m_Circle3Action);
     // (0,10), (10,0) and (0,-10) all lie 10 from the origin, which fixes the center and radius.
     click(0, 10);
     click(10, 0);
     assertTrue(click(0, -10));
     c=(CircleShape)last();
     near(new Point2d(0, 0), c.getCenter());
     assertEquals(10, c.getRadius(), 1e-9);
     // Three collinear points give no circle, so the count stays at 3.
     click(0, 0);
     click(1, 1);
     click(2, 2);
     assertEquals(3, shapes().size());
     doc.getShapeSpace().getUndoer().undo();
     assertEquals(2, shapes().size());
   }

  @Test
  void ellipseAndEllipseArc()
   { tool(s.m_Ellipse1Action);
     click(0, 0);
     click(0, 20);
     // Center, first axis end, then a point 5 away from that axis, which sets the second half axis
     // at (-5,0).
     assertTrue(click(5, 3));
     Point2d[] h=last().getHandles();
     near(new Point2d(0, 20), h[1]);
     near(new Point2d(-5, 0), h[2]);
     tool(s.m_EllipseArc1Action);
     // Center, both axis ends, then a start direction at 45° and an end direction; the start lands
     // on the ellipse at (Q,Q).
     click(0, 0);
     click(20, 0);
     click(0, 10);
     click(10, 10);
     assertTrue(click(0, -30));
     EllipseShape e=(EllipseShape)last();
     double[] c=new double[6];
     // The first segment is the move-to at the arc's start, so c[0] and c[1] hold the start point.
     e.getShape().getPathIterator(null).currentSegment(c);
     near(new Point2d(Q, Q), new Point2d(c[0], c[1]));
     // counterclockwise on screen: through the first axis end
     assertTrue(e.getShape().contains(19, 0));
   }

  @Test
  void ellipseTransformKeepsAxesAndArc()
   { EllipseShape e=new EllipseShape(doc.getLineStyle());
     e.set(new Point2d(0, 0), new Point2d(20, 0), new Point2d(0, 10), new Point2d(10, 10), new Point2d(0, -30));
     Transform2d r=Transform2d.getRotateInstance(1, 5, 5);
     Point2d[] h=e.getHandles();
     e.transform(r, false);
     // A rotation of 1 radian about (5,5) must carry the three axis handles exactly as the
     // transform carries points.
     for ( int i=0; i<3; i++ ) near(r.transform(h[i]), e.getHandles()[i]);
     Point2d p=r.transform(new Point2d(9, 9));
     // The start point stays at the rotated (Q,Q) and is found as the end nearest the rotated
     // (9,9).
     near(r.transform(new Point2d(Q, Q)), end(e, p.x, p.y));
     // Rotating back restores the first placement before the mirror is tried.
     e.transform(Transform2d.getRotateInstance(-1, 5, 5), false);
     // mirrored at y=x the arc runs from (Q, Q) through (0, 20) to (-10, 0)
     e.transform(new Transform2d(new AffineTransform(0, 1, 1, 0, 0, 0)), false);
     near(new Point2d(Q, Q), end(e, 9, 9));
     assertTrue(e.getShape().contains(0, 19));
   }

  @Test
  void arcsTurnCounterclockwiseOnScreenUnlessClockwise()
   { tool(s.m_Arc1Action);
     click(0, 0);
     // An angle is refused as the center.
     assertFalse(enter(ANGLE, 1.0));
     click(10, 0);
     // Start at model angle 0, end at -π/2, so the sweep is -π/2.
     assertTrue(click(0, -10));
     ArcShape a=(ArcShape)last();
     assertEquals(0, a.getAngle(), 1e-9);
     assertEquals(-Math.PI/2, a.getArcAngle(), 1e-9);
     // With the clockwise option the same clicks sweep the long way: 2π-π/2=1.5π.
     doc.m_OptionManager.setOption("clockwise", true);
     click(0, 0);
     click(10, 0);
     click(0, -10);
     assertEquals(1.5*Math.PI, ((ArcShape)last()).getArcAngle(), 1e-9);
     tool(s.m_Arc3Action);
     // Three points on the circle of radius 10 about the origin give a half turn from (10,0)
     // through (0,10) to (-10,0).
     click(10, 0);
     click(0, 10);
     assertTrue(click(-10, 0));
     a=(ArcShape)last();
     near(new Point2d(0, 0), a.getCenter());
     assertEquals(Math.PI, a.getArcAngle(), 1e-9);
   }

  @Test
  void splineIsClosedFromTheMenu()
   { tool(s.m_SplineAction1);
     click(0, 0);
     click(10, 0);
     click(10, 10);
     JPopupMenu m=new JPopupMenu();
     ((RuleSet)s.m_SplineAction1).addRightClickItems(m);
     // The close item sits at index 1 of the right-click menu.
     JMenuItem close=(JMenuItem)m.getComponent(1);
     assertEquals("Close Spline", close.getText());
     close.getAction().actionPerformed(null);
     LineShape l=(LineShape)last();
     assertEquals(3, l.getPointCount());
     assertTrue(l.isClosedPath());
     int n=0;
     // Counting path segments shows the closed spline is drawn as curves, not as a triangle of
     // three edges.
     for ( PathIterator i=l.getShape().getPathIterator(null); !i.isDone(); i.next() ) n++;
     assertTrue(n>10);
   }
}
