/*
 * Drives the rule engine through SolverSteps: an action starts a tool, click and enter feed point
 * and typed arguments and return whether a rule completed, and shapes lists what the drawing
 * holds. The tests cover prompts, a preview that inserts nothing, refused arguments, polyline
 * collection, and the group, ungroup, delete and undo actions.
 */
package tallaVan;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;

import tallaVan.elements.LineShape;
import tallaVan.elements.ShapeGroup;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

class RuleEngineTest extends SolverSteps
{
  @Test
  void lineToolPromptsPreviewsCommitsAndUndoes()
   { ((RuleSet)s.m_LineAction).onAction();
     // The first point alone completes no rule, and the prompt moves on to the end point.
     assertFalse(click(0, 0));
     assertEquals("end point", s.getPrompt());
     // A tentative solve only previews the line and inserts nothing.
     s.solveTentative(new DraftArgument("", null, POINT, new Point2d(10, 1), true));
     assertTrue(shapes().isEmpty());
     assertTrue(click(10, 0));
     LineShape l=(LineShape)shapes().get(0);
     assertEquals(new Point2d(10, 0), l.getPoint(1));
     // After a commit the tool starts over and asks for a start point again.
     assertEquals("enter start point", s.getPrompt());
     doc.getShapeSpace().getUndoer().undo();
     assertTrue(shapes().isEmpty());
   }

  @Test
  void wrongArgumentTypeIsRefusedAndNextRuleTried()
   { ((RuleSet)s.m_RectangleAction).onAction();
     click(0, 0);
     // An angle fits no rectangle rule, so it is refused and the prompt stays on the corner; a
     // horizontal size is taken by another rule, which then asks for the vertical size.
     assertFalse(enter(ANGLE, 1.0));
     assertEquals("oposite corner", s.getPrompt());
     assertFalse(enter(HORIZONTAL, 20.0));
     assertEquals("vertical size", s.getPrompt());
     assertTrue(enter(VERTICAL, 10.0));
     LineShape r=(LineShape)shapes().get(0);
     // The rectangle is one closed LineShape with four corners.
     assertTrue(r.isClosedPath());
     assertEquals(4, r.getPointCount());
     // the sizes run along the UCS axes
     assertEquals(new Point2d(20, 10), doc.getCoordinateSystem().toUCS(r.getPoint(2)).substract(doc.getCoordinateSystem().toUCS(r.getPoint(0))));
   }

  @Test
  void polylineCollectsPointsUntilEnded()
   { ((RuleSet)s.m_PolylineAction1).onAction();
     click(0, 0);
     click(10, 0);
     click(10, 10);
     // Clicks only collect points; leaving the tool through the select action inserts the polyline
     // with all three.
     assertTrue(shapes().isEmpty());
     s.m_SelectAction.onAction();
     LineShape l=(LineShape)shapes().get(0);
     assertEquals(3, l.getPointCount());
   }

  @Test
  void groupUngroupAndDelete()
   { ((RuleSet)s.m_LineAction).onAction();
     click(0, 0);
     click(10, 0);
     click(0, 5);
     click(10, 5);
     s.m_SelectAllAction.actionPerformed(new ActionEvent(this, 0, ""));
     s.m_GroupItemsAction.actionPerformed(new ActionEvent(this, 0, ""));
     // Select all and group turn the two lines into one group; ungroup restores two shapes, delete
     // removes both, and undo brings them back.
     assertEquals(1, shapes().size());
     assertTrue(shapes().get(0) instanceof ShapeGroup);
     s.m_UngroupItemsAction.actionPerformed(new ActionEvent(this, 0, ""));
     assertEquals(2, shapes().size());
     s.m_DeleteAction.actionPerformed(new ActionEvent(this, 0, ""));
     assertTrue(shapes().isEmpty());
     doc.getShapeSpace().getUndoer().undo();
     assertEquals(2, shapes().size());
   }
}
