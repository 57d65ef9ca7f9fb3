/*
 * Checks how snap commands turn a cursor position into a solver argument. snap makes a command the
 * document's active one and asks DraftCommand.snap for the argument within a distance of 3.
 * createArgument is called directly where a miss, returned as null, is expected. The tests cover
 * end, intersection, grid, pick and tangent snaps, the layer and group limits on candidates, and
 * the toggling of the active command.
 */
package tallaVan.commands;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DraftArgument;
import tallaVan.DraftCommand;
import tallaVan.DraftDocument;
import tallaVan.DraftRuleSolver;
import tallaVan.RuleSet;
import tallaVan.elements.Layer;
import tallaVan.elements.LineShape;
import tallaVan.elements.ShapeGroup;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

class SnapCommandsTest implements ArgTypes
{
  /**
   * The null argument gives a document without a window, so no display is needed.
   */
  DraftDocument doc=new DraftDocument(null);
  DraftRuleSolver solver=doc.m_RuleSolver;

  /**
   * Builds a polyline from coordinate pairs taken two at a time. The caller inserts it.
   */
  LineShape line( double... xy )
   { LineShape l=new LineShape(doc.getLineStyle());
     for ( int i=0; i<xy.length; i+=2 ) l.addPoint(new Point2d(xy[i], xy[i+1]));
     return l;
   }

  DraftArgument snap( DraftCommand c, double x, double y )
   { doc.getActiveCommandVariable().setValue(c);
     // Candidates farther than 3 from the cursor are not taken. For example, (102, 99) is about
     // 2.2 from the end (100, 100) and snaps to it, while (105, 100) is 5 away and does not.
     return DraftCommand.snap(doc, new Point2d(x, y), 3);
   }

  @Test
  void pointSnaps()
   { doc.insertNewShape(null, line(0, 0, 100, 100));
     doc.insertNewShape(null, line(0, 100, 100, 0));
     assertEquals(new Point2d(100, 100), snap(solver.m_SnapEndCommand, 102, 99).getValue());
     // With no end point in reach, the cursor point itself comes back as a plain POINT argument.
     assertEquals(new Point2d(105, 100), snap(solver.m_SnapEndCommand, 105, 100).getValue());
     assertEquals(POINT, snap(solver.m_SnapEndCommand, 105, 100).getType());
     // The two diagonals cross at (50, 50), and the cursor at (52, 49) is within 3 of that
     // crossing.
     Point2d x=(Point2d)snap(solver.m_SnapIntersectionCommand, 52, 49).getValue();
     assertEquals(0, x.distance(new Point2d(50, 50)), 1e-9);
     assertNull(solver.m_SnapIntersectionCommand.createArgument(new Point2d(20, 20), 3));
     // Grid point (3, -2) is converted to drawing space. A cursor 1 off in each direction snaps
     // back to it.
     Point2d g=doc.getGrid().fromGrid(new Point2d(3, -2));
     assertEquals(g, snap(solver.m_SnapGridCommand, g.x+1, g.y-1).getValue());
   }

  @Test
  void picksCarryTypeAndSegment()
   { LineShape l=line(0, 0, 100, 0, 100, 100);
     doc.insertNewShape(null, l);
     // (101, 50) is 1 away from the second segment, (100, 0) to (100, 100), so the zero-based
     // segment index is 1.
     DraftArgument a=snap(solver.m_PickShapeCommand, 101, 50);
     assertEquals(PICK_SHAPE, a.getType());
     assertSame(l, a.getShape());
     assertEquals(1, a.getDetails().segment);
     assertEquals(TANGENT_TO, snap(solver.m_SnapTangentToCommand, 50, 1).getType());
     // a tool waiting for a line picks on a plain click
     ((RuleSet)solver.m_PolyMinusAction).onAction();
     a=snap(solver.m_NoSnapCommand, 50, 1);
     assertEquals(PICK_SHAPE, a.getType());
     assertEquals(0, a.getDetails().segment);
   }

  @Test
  void snapLayerAndDepthLimitCandidates()
   { Layer other=new Layer("other", doc.getShapeSpace());
     doc.insertNewShape(null, other, line(0, 0, 10, 0), false, false);
     // In mode 1, the line on the other layer is not a candidate. Mode 2 lets it in, but only
     // while its layer is visible.
     doc.m_SnapLayerMode.setValue(1L);
     assertNull(solver.m_SnapEndCommand.createArgument(new Point2d(10, 1), 3));
     doc.m_SnapLayerMode.setValue(2L);
     assertEquals(new Point2d(10, 0), snap(solver.m_SnapEndCommand, 10, 1).getValue());
     other.setVisible(false);
     assertNull(solver.m_SnapEndCommand.createArgument(new Point2d(10, 1), 3));
     // In the default group mode, a member's end at (60, 0) gives null, while a point near the
     // group origin (50, 50) is still found. Group mode 2 lets both end snaps and picks reach
     // members inside the group.
     ShapeGroup g=new ShapeGroup(new Point2d(50, 50));
     LineShape in=line(50, 0, 60, 0);
     g.add(in);
     doc.insertNewShape(null, g);
     assertNull(solver.m_SnapEndCommand.createArgument(new Point2d(60, 1), 3));
     assertNotNull(solver.m_SnapEndCommand.createArgument(new Point2d(50, 51), 3));
     doc.m_SnapGroupMode.setValue(2L);
     assertEquals(new Point2d(60, 0), snap(solver.m_SnapEndCommand, 60, 1).getValue());
     assertSame(in, snap(solver.m_PickShapeCommand, 55, 1).getShape());
   }

  @Test
  void invokingTheActiveCommandRestoresThePrevious()
   { ActionEvent e=new ActionEvent(this, 0, "");
     // Invoking a command makes it active and the latest one. Invoking the active command again
     // brings back the one before it, so End twice returns to Center. Center again then falls back
     // to no snap.
     solver.m_SnapCenterCommand.actionPerformed(e);
     solver.m_SnapEndCommand.actionPerformed(e);
     assertSame(solver.m_SnapEndCommand, DraftCommand.m_LatestCommand);
     solver.m_SnapEndCommand.actionPerformed(e);
     assertSame(solver.m_SnapCenterCommand, doc.getActiveCommandVariable().getValue());
     solver.m_SnapCenterCommand.actionPerformed(e);
     assertSame(solver.m_NoSnapCommand, doc.getActiveCommandVariable().getValue());
   }
}
