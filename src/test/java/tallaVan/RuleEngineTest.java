package tallaVan;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;

import tallaVan.elements.DraftShape;
import tallaVan.elements.LineShape;
import tallaVan.elements.ShapeGroup;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class RuleEngineTest implements ArgTypes
{
  DraftDocument doc=new DraftDocument();
  DraftRuleSolver solver=doc.m_RuleSolver;

  boolean enter( int type, Object value )
   { solver.addArg(new DraftArgument("", null, type, value, false));
     return solver.solve();
   }

  boolean click( double x, double y ) { return enter(POINT, new Point2d(x, y)); }

  ArrayList<DraftShape> shapes()
   { ArrayList<DraftShape> l=new ArrayList<DraftShape>();
     for ( DraftShape s : doc.getShapeSpace().getRootGroup() ) l.add(s);
     return l;
   }

  @Test
  void lineToolPromptsPreviewsCommitsAndUndoes()
   { ((RuleSet)solver.m_LineAction).onAction();
     assertFalse(click(0, 0));
     assertEquals("end point", solver.getPrompt());
     solver.solveTentative(new DraftArgument("", null, POINT, new Point2d(10, 1), true));
     assertTrue(shapes().isEmpty());
     assertTrue(click(10, 0));
     LineShape l=(LineShape)shapes().get(0);
     assertEquals(new Point2d(10, 0), l.getPoint(1));
     assertEquals("enter start point", solver.getPrompt());
     doc.getShapeSpace().getUndoer().undo();
     assertTrue(shapes().isEmpty());
   }

  @Test
  void wrongArgumentTypeIsRefusedAndNextRuleTried()
   { ((RuleSet)solver.m_RectangleAction).onAction();
     click(0, 0);
     assertFalse(enter(ANGLE, 1.0));
     assertEquals("oposite corner", solver.getPrompt());
     assertFalse(enter(HORIZONTAL, 20.0));
     assertEquals("vertical size", solver.getPrompt());
     assertTrue(enter(VERTICAL, 10.0));
     LineShape r=(LineShape)shapes().get(0);
     assertTrue(r.isClosedPath());
     assertEquals(4, r.getPointCount());
     // the sizes run along the UCS axes
     assertEquals(new Point2d(20, 10), doc.getCoordinateSystem().toUCS(r.getPoint(2)).substract(doc.getCoordinateSystem().toUCS(r.getPoint(0))));
   }

  @Test
  void polylineCollectsPointsUntilEnded()
   { ((RuleSet)solver.m_PolylineAction1).onAction();
     click(0, 0);
     click(10, 0);
     click(10, 10);
     assertTrue(shapes().isEmpty());
     solver.m_SelectAction.onAction();
     LineShape l=(LineShape)shapes().get(0);
     assertEquals(3, l.getPointCount());
   }

  @Test
  void groupUngroupAndDelete()
   { ((RuleSet)solver.m_LineAction).onAction();
     click(0, 0);
     click(10, 0);
     click(0, 5);
     click(10, 5);
     solver.m_SelectAllAction.actionPerformed(new ActionEvent(this, 0, ""));
     solver.m_GroupItemsAction.actionPerformed(new ActionEvent(this, 0, ""));
     assertEquals(1, shapes().size());
     assertTrue(shapes().get(0) instanceof ShapeGroup);
     solver.m_UngroupItemsAction.actionPerformed(new ActionEvent(this, 0, ""));
     assertEquals(2, shapes().size());
     solver.m_DeleteAction.actionPerformed(new ActionEvent(this, 0, ""));
     assertTrue(shapes().isEmpty());
     doc.getShapeSpace().getUndoer().undo();
     assertEquals(2, shapes().size());
   }
}
