/*
 * Tests grid and coordinate-system editing through the dialog table models, and the origin tools
 * driven by SolverSteps clicks. Table values are in the document's preferred length and angle
 * units. Typed values go through unit.convertTo, and stored values are compared in internal units
 * through mm. Each apply and each tool use is one undo step, and undo is checked to restore the
 * objects, their values and the active grid or coordinate system.
 */
package tallaVan.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;
import jApp.Undoer;
import jApp.Unit;

import tallaVan.SolverSteps;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.Grid;

import java.util.Vector;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class GridAndCoordinateSystemDialogsTest extends SolverSteps
{
  Undoer undoer=doc.getUndoer();
  Unit unit=doc.getPreferredUnit();

  /**
   * Converts a length in millimetres to internal units.
   */
  static double mm( double v ) { return Unit.MM.convertFrom(v); }

  @Test
  void gridsAreEditedRemovedAndUndone()
   { GridDialog d=doc.m_GridDialog;
     Vector<Grid> grids=doc.getShapeSpace().getGrids();
     Grid g=grids.get(0);
     Point2d o=g.getOrigin();
     LayerDialog.Rows m=d.createModel();
     // The added row at index 1 follows the existing grid and gets the default name Grid 1.
     m.addRow(1);
     // Column 1 is the x spacing, here 5 mm typed in the preferred unit.
     m.setValueAt(unit.convertTo(mm(5)), 0, 1);
     // A negative y spacing is refused with a message, so y stays at 10 mm, as checked after
     // apply.
     m.setValueAt(-1.0, 0, 2);
     assertEquals("A spacing is more than 0.", m.m_Message.getText());
     // A blank name is refused the same way, and the row keeps Grid 1.
     m.setValueAt(" ", 1, 0);
     assertEquals("A name may not be empty.", m.m_Message.getText());
     assertEquals("Grid 1", m.getValueAt(1, 0));
     // Column 3 is the origin's x, read in the coordinate system (20 mm). Column 5 is the angle, a
     // quarter turn.
     m.setValueAt(unit.convertTo(mm(20)), 0, 3);
     m.setValueAt(doc.getPreferredAngleUnit().convertTo(Math.PI/2), 0, 5);
     d.apply();
     assertEquals(2, grids.size());
     // The existing grid object is changed in place, not replaced.
     assertSame(g, grids.get(0));
     assertEquals(mm(5), g.getDX(), 1e-9);
     assertEquals(mm(10), g.getDY(), 1e-9);
     assertEquals(mm(20), doc.getCoordinateSystem().toUCS(g.getOrigin()).x, 1e-9);
     assertEquals(Math.PI/2, g.getAngle(), 1e-9);
     m=d.createModel();
     // Removing the active grid makes the first remaining grid active.
     m.removeRow(0);
     d.apply();
     assertSame(grids.get(0), doc.getGrid());
     assertNotSame(g, doc.getGrid());
     // The first undo restores the removed grid as active. The second undoes the edits: one grid,
     // 10 mm spacing, old origin.
     undoer.undo();
     assertSame(g, doc.getGrid());
     undoer.undo();
     assertEquals(1, grids.size());
     assertEquals(mm(10), g.getDX(), 1e-9);
     assertEquals(o, g.getOrigin());
   }

  @Test
  void coordinateSystemsAreEditedButTheLastIsKept()
   { CoordinateSystemDialog d=doc.m_CoordinateSystemDialog;
     Vector<CoordinateSystem> list=doc.getShapeSpace().getCoordinateSystems();
     CoordinateSystem paper=list.get(0);
     Point2d o=paper.getOrigin();
     LayerDialog.Rows m=d.createModel();
     // A new coordinate system at row 0 moves the paper system to row 1.
     m.addRow(0);
     // Scale 0 in column 4 is refused, so 100 stays. Unchecking column 5 gives handedness 1.
     m.setValueAt(100.0, 0, 4);
     m.setValueAt(0.0, 0, 4);
     m.setValueAt(false, 0, 5);
     m.setValueAt(unit.convertTo(mm(30)), 1, 1);
     d.apply();
     assertSame(paper, list.get(1));
     assertEquals(o.x+mm(30), paper.getOrigin().x, 1e-9);
     assertEquals(100, list.get(0).getScale());
     assertEquals(1, list.get(0).getHandedness());
     m=d.createModel();
     m.removeRow(1);
     d.apply();
     assertEquals(1, list.size());
     assertSame(list.get(0), doc.getCoordinateSystem());
     // With one coordinate system left, its row cannot be removed.
     JTable t=new JTable(m);
     t.setRowSelectionInterval(0, 0);
     assertFalse(m.canRemove(t));
     undoer.undo();
     undoer.undo();
     assertEquals(1, list.size());
     assertSame(paper, doc.getCoordinateSystem());
     assertEquals(o, paper.getOrigin());
   }

  @Test
  void originToolsMoveTheOriginsAndUndoRestoresThem()
   { CoordinateSystem cs=doc.getCoordinateSystem();
     Point2d o=cs.getOrigin();
     // The origin tool takes the origin and then a point on the new x axis. The first click
     // returns false because the step is not complete yet.
     s.m_OriginAction.onAction();
     assertFalse(click(10, 20));
     assertTrue(click(10, 0));
     assertEquals(new Point2d(10, 20), cs.getOrigin());
     // The x axis runs from (10, 20) toward (10, 0), so (10, 0), 20 units away, has UCS x of 20.
     assertEquals(20, cs.toUCS(new Point2d(10, 0)).x, 1e-9);
     undoer.undo();
     assertEquals(o, cs.getOrigin());
     assertEquals(0, cs.getRotation());
     Grid g=doc.getGrid();
     s.m_GridOriginAction.onAction();
     click(5, 5);
     // The direction from (5, 5) to (5, -5) points up the UCS, so the grid angle is pi/2.
     assertTrue(click(5, -5));
     assertEquals(new Point2d(5, 5), g.getOrigin());
     assertEquals(Math.PI/2, g.getAngle(), 1e-9);
     undoer.undo();
     // The grid's origin starts equal to the coordinate system's origin o, and undo restores it.
     assertEquals(o, g.getOrigin());
     assertEquals(0, g.getAngle());
   }
}
