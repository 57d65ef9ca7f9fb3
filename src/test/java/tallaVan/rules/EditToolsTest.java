/*
 * Checks the edit tools that act on the selection: move, rotate, rescale, point and line mirror,
 * handle stretch, and entering and leaving groups. Helpers insert two-point lines (selected or
 * not), copy a group's members into a list, fire a Swing action with a chosen event source, and
 * compare a line's two end points within 1e-9.
 */
package tallaVan.rules;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;

import tallaVan.SolverSteps;
import tallaVan.elements.*;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class EditToolsTest extends SolverSteps
{
  LineShape line( double x1, double y1, double x2, double y2, boolean select )
   { LineShape l=new LineShape(doc.getLineStyle());
     l.addPoint(new Point2d(x1, y1));
     l.addPoint(new Point2d(x2, y2));
     doc.insertNewShape("Insert Line", l);
     // Only selected shapes are acted on by the tools here, so the flag decides whether a line is
     // moved or used as a reference.
     if ( select ) doc.getSelection().add(l);
     return l;
   }

  ArrayList<DraftShape> shapes( ShapeGroup g )
   { ArrayList<DraftShape> l=new ArrayList<DraftShape>();
     g.forEach(l::add);
     return l;
   }

  /**
   * The source becomes the event's source; the group test passes a group there to choose which
   * group is entered.
   */
  void act( Object a, Object source ) { ((javax.swing.Action)a).actionPerformed(new ActionEvent(source, 0, "")); }

  void assertLine( LineShape l, double... xy )
   { for ( int i=0; i<4; i++ ) assertEquals(xy[i], i%2==0 ? l.getPoint(i/2).x : l.getPoint(i/2).y, 1e-9);
   }

  @Test
  void moveByTwoPointsOrTypedOffsetsAndUndo()
   { LineShape l=line(0, 0, 10, 0, true);
     tool(s.m_MoveAction);
     // The first click is the base point; moving it from (0,0) to (5,5) shifts the line by (5,5).
     assertFalse(click(0, 0));
     assertEquals("to point", s.getPrompt());
     assertTrue(click(5, 5));
     assertLine(l, 5, 5, 15, 5);
     // After a finished move, the select tool is active again.
     assertSame(s.m_SelectAction, s.getActiveRuleSet());
     tool(s.m_MoveAction);
     assertFalse(enter(HORIZONTAL, 10.0));
     assertEquals("vertical move", s.getPrompt());
     assertTrue(enter(VERTICAL, 20.0));
     // the offsets run along the UCS axes, whose y is up
     assertLine(l, 15, -15, 25, -15);
     doc.getShapeSpace().getUndoer().undo();
     // Undo reverts only the typed move.
     assertLine(l, 5, 5, 15, 5);
   }

  @Test
  void rotateByThreePointsOrTypedAngle()
   { LineShape l=line(10, 0, 20, 0, true);
     tool(s.m_RotateAction);
     click(0, 0);
     // A length is refused during rotation and leaves the line unchanged.
     assertFalse(enter(LENGTH, 3.0));
     assertLine(l, 10, 0, 20, 0);
     click(10, 0);
     // Center (0,0), reference (10,0), target (0,30): a quarter turn, and the target's distance
     // does not matter.
     assertTrue(click(0, 30));
     assertLine(l, 0, 10, 0, 20);
     click(0, 0);
     // A typed delta of π/2 about the origin turns (0,10) to (-10,0).
     assertTrue(enter(DELTA_ANGLE, Math.PI/2));
     assertLine(l, -10, 0, -20, 0);
   }

  @Test
  void rescaleToTheLengthOfAPickedLine()
   { LineShape l=line(0, 0, 10, 0, true);
     CircleShape c=new CircleShape(doc.getLineStyle());
     c.set(new Point2d(5, 10), 2);
     doc.insertNewShape("Insert Circle", c);
     doc.getSelection().add(c);
     tool(s.m_RescaleAction);
     // The picked line sets the reference length 10, so a typed 20 scales by 2.
     assertFalse(pick(l, 8, 0));
     assertTrue(enter(LENGTH, 20.0));
     // about the middle of the picked segment
     assertLine(l, -5, 0, 15, 0);
     assertEquals(new Point2d(5, 20), c.getCenter());
     assertEquals(4, c.getRadius(), 1e-9);
   }

  @Test
  void mirrorsMoveOrDuplicateTheSelection()
   { LineShape l=line(10, 0, 20, 5, true);
     LineShape m=line(0, 0, 10, 10, false);
     tool(s.m_PointmirrorAction);
     // Mirroring at the origin negates both coordinates.
     assertTrue(click(0, 0));
     assertLine(l, -10, 0, -20, -5);
     doc.m_OptionManager.setOption("duplicate", true);
     tool(s.m_LineMirrorAction);
     // Mirroring at y=x swaps coordinates; with duplicate on, the original stays and the copy
     // becomes the selection.
     assertTrue(pick(m, 5, 5));
     ArrayList<DraftShape> all=shapes(doc.getShapeSpace().getRootGroup());
     assertEquals(3, all.size());
     assertLine(l, -10, 0, -20, -5);
     LineShape copy=(LineShape)all.get(2);
     assertLine(copy, 0, -10, -5, -20);
     assertTrue(doc.getSelection().contains(copy));
     assertFalse(doc.getSelection().contains(l));
   }

  @Test
  void stretchMovesOneHandleOfTheSelection()
   { LineShape l=line(0, 0, 10, 0, true);
     tool(s.m_SelectAction);
     ((StretchRule)s.m_SelectAction.getRules().get(0)).initStretch(l, 1);
     assertFalse(click(10, 0));
     assertTrue(click(12, 10));
     assertLine(l, 0, 0, 12, 10);
   }

  @Test
  void editedGroupTakesNewShapes()
   { ShapeSpace sp=doc.getShapeSpace();
     line(0, 0, 10, 0, true);
     line(0, 5, 10, 5, true);
     // Grouping leaves the root with a single member, the new group.
     act(s.m_GroupItemsAction, this);
     ShapeGroup g=(ShapeGroup)shapes(sp.getRootGroup()).get(0);
     act(s.m_EditGroupAction, this);
     assertSame(g, sp.getActiveGroup());
     tool(s.m_LineAction);
     // While g is being edited, the new line goes into g rather than the root.
     click(0, 20);
     click(10, 20);
     assertEquals(3, shapes(g).size());
     assertEquals(1, shapes(sp.getRootGroup()).size());
     doc.getSelection().add(shapes(g).get(2));
     act(s.m_GroupItemsAction, this);
     ShapeGroup h=(ShapeGroup)shapes(g).get(2);
     act(s.m_EditGroupAction, h);
     assertSame(h, sp.getActiveGroup());
     // Exit goes up one level to g, and exit-all returns to the root.
     act(s.m_ExitGroupAction, this);
     assertSame(g, sp.getActiveGroup());
     act(s.m_EditGroupAction, h);
     act(s.m_ExitAllGroupsAction, this);
     assertSame(sp.getRootGroup(), sp.getActiveGroup());
   }
}
