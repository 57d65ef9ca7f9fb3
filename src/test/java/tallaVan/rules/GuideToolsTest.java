/*
 * Checks guide, reference-mark and text tools. Line guides and marks take the layer and temporary
 * flag from the guide parameters dialog, which the tests write by reflection; circle guides stay
 * on the current layer. Guides are inserted at the front of the shape list, below other shapes,
 * and use a line style named Guide that is registered in the shape space. Line guides follow the
 * rotated UCS.
 */
package tallaVan.rules;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;

import tallaVan.DraftArgument;
import tallaVan.SolverSteps;
import tallaVan.elements.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class GuideToolsTest extends SolverSteps
{
  /**
   * A layer separate from the current one, so that placement taken from the dialog can be told
   * apart.
   */
  Layer guides=new Layer("Guides", doc.getShapeSpace());

  // what the user sets in the guide parameters dialog
  void setDialog( Layer l, boolean temp ) throws Exception
   { Object d=doc.m_GuideParametersDialog;
     java.lang.reflect.Field f=d.getClass().getDeclaredField("m_InsertLayer");
     f.setAccessible(true);
     f.set(d, l);
     f=d.getClass().getDeclaredField("m_TempRefMarks");
     f.setAccessible(true);
     f.set(d, temp);
   }

  @Test
  void lineGuidesFollowTheUcsAndGoUnderTheShapesOnTheDialogsLayer() throws Exception
   { setDialog(guides, false);
     CoordinateSystem cs=doc.getCoordinateSystem();
     // A rotation of 0.3 makes the UCS axes differ from the model axes.
     cs.setRotation(0.3);
     tool(s.m_LineAction);
     click(0, 0);
     click(50, 0);
     tool(s.m_HorizontalguideAction);
     assertTrue(click(100, 200));
     LineShape h=(LineShape)shapes().get(0);
     // The guide lands at index 0, ahead of the line drawn before it.
     assertEquals(2, shapes().size());
     assertSame(guides, h.getLayer());
     assertEquals("Guide", h.getLineStyle().getName());
     assertTrue(doc.getShapeSpace().getLineStyles().contains(h.getLineStyle()));
     Point2d u=cs.toUCS(new Point2d(100, 200));
     // A horizontal guide keeps the clicked point's UCS y at both ends.
     assertEquals(u.y, cs.toUCS(h.getPoint(0)).y, 1e-9);
     assertEquals(u.y, cs.toUCS(h.getPoint(1)).y, 1e-9);
     tool(s.m_VerticalguideAction);
     click(100, 200);
     LineShape v=(LineShape)shapes().get(0);
     assertEquals(u.x, cs.toUCS(v.getPoint(1)).x, 1e-9);
     tool(s.m_FreeguideAction);
     click(0, 0);
     click(10, 20);
     LineShape f=(LineShape)shapes().get(0);
     Point2d d=f.getPoint(1).substract(f.getPoint(0));
     // A zero cross product with (10,20) means the guide runs parallel to it; a zero cross product
     // with point 0 puts the guide through the origin.
     assertEquals(0, d.x*20-d.y*10, 1e-6);
     assertEquals(0, d.x*f.getPoint(0).y-d.y*f.getPoint(0).x, 1e-6);
     // Undo removes the free guide, leaving the line and two guides.
     doc.getShapeSpace().getUndoer().undo();
     assertEquals(3, shapes().size());
     // a typed length is no point: refused
     assertFalse(enter(LENGTH, 5.0));
     assertEquals(3, shapes().size());
   }

  @Test
  void circleGuides()
   { tool(s.m_CircleGuide1Action);
     click(10, 10);
     // (10,10) to (13,14) gives a radius of 5.
     click(13, 14);
     assertEquals(5, ((CircleShape)shapes().get(0)).getRadius(), 1e-9);
     tool(s.m_Circleguide2Action);
     click(10, 10);
     assertTrue(enter(RADIUS, 7.0));
     assertEquals(7, ((CircleShape)shapes().get(0)).getRadius(), 1e-9);
     tool(s.m_CircleGuide3Action);
     click(0, 0);
     click(10, 0);
     click(0, 10);
     // Through (0,0), (10,0) and (0,10): center (5,5), radius √50.
     CircleShape c=(CircleShape)shapes().get(0);
     assertEquals(new Point2d(5, 5), c.getCenter());
     assertEquals(Math.sqrt(50), c.getRadius(), 1e-9);
     assertSame(doc.getCurrentLayer(), c.getLayer());
     // points on one line give no circle
     click(0, 0);
     click(10, 0);
     click(20, 0);
     // Collinear points give no circle, so the count stays at 3.
     assertEquals(3, shapes().size());
   }

  @Test
  void referenceMarksTakeTheDialogsLayerAndFlag() throws Exception
   { setDialog(guides, true);
     LineShape l=new LineShape(doc.getLineStyle());
     l.addPoint(new Point2d(0, 0));
     l.addPoint(new Point2d(100, 0));
     doc.insertNewShape("Insert Line", l);
     tool(s.m_RefmarkAction);
     // The pick argument is built directly with pick point (10,0) on the line; the typed 30 then
     // places the mark at (30,0).
     DraftArgument a=new DraftArgument("", l, PICK_SHAPE, new Point2d(10, 0), false);
     a.getDetails().point=new Point2d(10, 0);
     enter(a);
     assertTrue(enter(LENGTH, 30.0));
     ReferenceMark m=(ReferenceMark)shapes().get(1);
     assertEquals(new Point2d(30, 0), m.getPos());
     assertTrue(m.isTemp());
     assertSame(guides, m.getLayer());
     doc.m_OptionManager.setOption("divide", true);
     tool(s.m_RefmarkdivnAction);
     click(0, 0);
     click(40, 0);
     assertTrue(enter(NUMBER_OF, 4.0));
     // n divisions: n+1 marks, both ends included
     ArrayList<DraftShape> l2=shapes();
     // The line and the first mark, plus 4+1 marks at 0,10,…,40, make 7 shapes; marks are
     // appended, so index 3 is (10,0).
     assertEquals(7, l2.size());
     assertEquals(new Point2d(10, 0), ((ReferenceMark)l2.get(3)).getPos());
     assertTrue(((ReferenceMark)l2.get(3)).isTemp());
     assertSame(guides, l2.get(6).getLayer());
   }

  @Test
  void textIsPlacedFromTheTemplate()
   { tool(s.textAction);
     assertTrue(click(5, 5));
     TextPrimitive t=(TextPrimitive)shapes().get(0);
     assertEquals("Text", t.getText());
     assertEquals(new Point2d(5, 5), t.getPosition());
   }

  @Test
  void textTakesATypedBaselineAngleWithTheAngleOption()
   { tool(s.textAction);
     // Switches the angle option on, so the click asks for a baseline angle instead of placing the
     // text.
     doc.m_OptionManager.toggleOption();
     assertFalse(click(5, 5));
     assertEquals("baseline angle", s.getPrompt());
     assertTrue(enter(ANGLE, 0.5));
     TextPrimitive t=(TextPrimitive)shapes().get(0);
     assertEquals(0.5, t.getAngle(), 1e-9);
     assertEquals(0, t.getPosition().distance(new Point2d(5, 5)), 1e-9);
   }
}
