/*
 * Unit tests for the geometry model, with no document or window. They cover coordinate-system
 * conversions, grid snapping, line extents, handles and segments, independence of clones, arc and
 * circle transforms, text anchoring and the shape space's undo steps. near compares points by
 * distance within 1e-9 and puts both points in the failure message.
 */
package tallaVan.elements;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Transform2d;
import jApp.Undoer;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ShapeModelTest
{
  /**
   * Shared pen of width 1, so extents reach half a unit past each point.
   */
  static final LineStyle PEN=new LineStyle("thin", 1, null, Color.black);

  static void near( Point2d e, Point2d a ) { assertEquals(0, e.distance(a), 1e-9, e+" vs "+a); }

  static LineShape line( Point2d... p )
   { LineShape l=new LineShape(PEN);
     for ( Point2d q : p ) l.addPoint(q);
     return l;
   }

  @Test
  void ucsHasYUpAndRoundTrips()
   { CoordinateSystem cs=new CoordinateSystem("u");
     cs.setOrigin(new Point2d(10, 100));
     // Screen y grows downward, so (10, 95) is 5 above the origin (10, 100) and reads as UCS (0,
     // 5).
     near(new Point2d(0, 5), cs.toUCS(new Point2d(10, 95)));
     cs.setRotation(Math.PI/2);
     cs.setScale(2);
     // the UCS x axis points up the screen
     near(new Point2d(10, 0), cs.toUCS(new Point2d(10, 95)));
     Point2d p=new Point2d(3, -7);
     near(p, cs.toUCS(cs.toWCS(p)));
     assertEquals(0.3, cs.toUCSa(cs.toWCSa(0.3)), 1e-12);
     // With handedness changed, the round trip still holds in the other direction.
     cs.setHandedness(1);
     near(p, cs.toWCS(cs.toUCS(p)));
   }

  @Test
  void gridSnapsToNearestPointOfTurnedGrid()
   { Grid g=new Grid("g", 10, 10);
     // Offsets from the origin are (9, -8). Along the turned axes these round to (10, -10), which
     // gives (15, -5).
     g.setOrigin(new Point2d(5, 5), Math.PI/2);
     near(new Point2d(15, -5), g.snap(new Point2d(14, -3)));
   }

  @Test
  void lineTransformExtentsHandlesAndSegments()
   { LineShape l=line(new Point2d(0, 0), new Point2d(10, 0), new Point2d(10, 5));
     // After the translation the points are (1, 2), (11, 2) and (11, 7).
     l.transform(Transform2d.getTranslateInstance(1, 2), false);
     Rectangle2d e=l.getExtents(new Transform2d());
     // half the pen's width around the points
     assertEquals(0.5, e.x1, 1e-9);
     assertEquals(11.5, e.x2, 1e-9);
     assertEquals(7.5, e.y2, 1e-9);
     // (12, 4) is 1 from the second segment, (11, 2) to (11, 7). (12, 8) is nearest point 2, (11,
     // 7).
     assertEquals(1, l.getSegmentIndex(new Point2d(12, 4)));
     assertEquals(2, l.getPointIndex(new Point2d(12, 8)));
     Point2d[] h=l.getHandles();
     h[1]=new Point2d(20, 2);
     // The edited handle array goes back with index 1 marking the moved handle.
     l.setHandles(h, 1);
     near(new Point2d(20, 2), l.getPoint(1));
     l.closePolyline();
     // Closing adds a segment from (11, 7) back to (1, 2), index 2. (5, 5) lies about 0.9 from it.
     assertEquals(2, l.getSegmentIndex(new Point2d(5, 5)));
   }

  @Test
  void clonesAreIndependent()
   { LineShape l=line(new Point2d(0, 0), new Point2d(10, 0));
     ShapeGroup g=new ShapeGroup(new Point2d(0, 0));
     g.add(l);
     // Moving the clone leaves the original line and the group's handle where they were, while the
     // cloned member moves.
     ShapeGroup c=(ShapeGroup)g.clone();
     c.transform(Transform2d.getTranslateInstance(5, 5), false);
     near(new Point2d(0, 0), l.getPoint(0));
     near(new Point2d(0, 0), g.getHandles()[0]);
     LineShape cl=(LineShape)c.getShapes().listIterator().next();
     near(new Point2d(5, 5), cl.getPoint(0));
   }

  @Test
  void arcMirrorReversesSweepAndCircleScales()
   { ArcShape a=new ArcShape(PEN);
     a.set(new Point2d(0, 0), new Point2d(1, 0), new Point2d(0, 1), true);
     assertEquals(Math.PI/2, a.getArcAngle(), 1e-9);
     // Mirroring in the x axis turns the sweep from +pi/2 to -pi/2.
     a.transform(Transform2d.getScaleInstance(1, -1), false);
     assertEquals(-Math.PI/2, a.getArcAngle(), 1e-9);
     CircleShape c=new CircleShape(PEN);
     // The circle through (4, 5) around (1, 1) has radius 5 (a 3-4-5 triangle). Scaling by 2 gives
     // radius 10 and centre (2, 2).
     c.set(new Point2d(1, 1), new Point2d(4, 5));
     c.transform(Transform2d.getScaleInstance(2, 2), false);
     assertEquals(10, c.getRadius(), 1e-9);
     near(new Point2d(2, 2), c.getCenter());
   }

  @Test
  void textAnchoringMovesOutline()
   { TextPrimitive t=new TextPrimitive(new Point2d(100, 100));
     t.insertString("Hello", "SansSerif", 12);
     double w=t.getWidth();
     assertTrue(w>0);
     // Anchoring 2 puts the text's right edge on the anchor, so the extents run from 100 - w to
     // 100.
     t.setHorizontalAnchoring(2);
     Rectangle2d e=t.getExtents(new Transform2d());
     assertEquals(100-w, e.x1, 1e-6);
     assertEquals(100, e.x2, 1e-6);
   }

  @Test
  void undoRestoresShapeListAndShapes()
   { ShapeSpace space=new ShapeSpace();
     Undoer u=space.getUndoer();
     ShapeGroup root=space.getRootGroup();
     LineShape a=line(new Point2d(0, 0), new Point2d(1, 0));
     LineShape b=line(new Point2d(0, 1), new Point2d(1, 1));
     // Both shapes are placed in the space and its current layer before being added. The undo
     // checks below rely on their changes being recorded.
     a.beInSpace(space, space.getCurrentLayer());
     b.beInSpace(space, space.getCurrentLayer());
     root.add(a);
     root.add(b);
     // closeStep returns true when a step was recorded. The last call, with nothing changed,
     // returns false.
     assertTrue(u.closeStep("Insert"));
     root.remove(a);
     b.transform(Transform2d.getTranslateInstance(3, 0), false);
     assertTrue(u.closeStep("Move"));
     assertEquals(1, root.getShapes().size());
     assertEquals("Move", u.getUndoName());
     // Undoing Move puts a back first and returns b to y = 1, x = 0.
     u.undo();
     assertEquals(2, root.getShapes().size());
     assertSame(a, root.getShapes().listIterator().next());
     near(new Point2d(0, 1), b.getPoint(0));
     u.undo();
     assertEquals(0, root.getShapes().size());
     assertFalse(root.getShapes().listIterator().hasNext());
     // Two redos replay Insert and Move, leaving one shape with b moved to (3, 1).
     u.redo();
     u.redo();
     assertEquals(1, root.getShapes().size());
     near(new Point2d(3, 1), b.getPoint(0));
     assertFalse(u.closeStep("nothing"));
   }
}
