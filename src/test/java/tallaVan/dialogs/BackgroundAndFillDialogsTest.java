/*
 * Exercises the fill-pattern and background-image dialogs through their table models, without
 * showing them. createModel gives a LayerDialog.Rows, and apply commits its rows as one undoable
 * step. The tests check that patterns are changed in place, that patterns in use cannot be
 * removed, and that undo puts back both objects and selection.
 */
package tallaVan.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;
import jApp.Undoer;

import tallaVan.ArgTypes;
import tallaVan.DraftArgument;
import tallaVan.DraftDocument;
import tallaVan.DraftRuleSolver;
import tallaVan.elements.BackGroundImage;
import tallaVan.elements.HatchedArea;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.SolidFill;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class BackgroundAndFillDialogsTest implements ArgTypes
{
  DraftDocument doc=new DraftDocument(null);
  Undoer u=doc.getUndoer();

  /**
   * canRemove judges the table's selected row, so a new table is made with only that row selected.
   */
  static JTable select( LayerDialog.Rows m, int row )
   { JTable t=new JTable(m);
     t.setRowSelectionInterval(row, row);
     return t;
   }

  @Test
  void fillPatternsChangeInPlaceRefuseUsedOnesAndUndo()
   { FillPatternsDialog d=doc.m_FillPatternsDialog;
     Vector<SolidFill> l=doc.getShapeSpace().getFillPatterns();
     SolidFill gray=l.get(0), black=l.get(1);
     ShapeGroup g=new ShapeGroup(new Point2d(0, 0));
     // The hatch uses Gray and sits inside a group, so finding Gray in use means looking inside
     // groups.
     HatchedArea h=new HatchedArea(gray, new GeneralPath(new Rectangle(0, 0, 10, 10)));
     g.add(h);
     doc.insertNewShape("Group", g);
     doc.m_SelectedFillPattern.setValue(black);
     LayerDialog.Rows m=d.createModel();
     // a hatch inside a group uses Gray
     assertFalse(m.canRemove(select(m, 0)));
     assertTrue(m.canRemove(select(m, 1)));
     // Removing Black and adding a row at 0 moves Gray to row 1, where it is recoloured and
     // renamed Red.
     m.removeRow(1);
     m.addRow(0);
     m.setValueAt(Color.red, 1, 1);
     m.setValueAt("Red", 1, 0);
     d.apply();
     // The new Pattern 1 comes first and Gray stays at index 1 as the same object, so the hatch
     // keeps it.
     assertEquals(3, l.size());
     assertEquals("Pattern 1", l.get(0).getName());
     assertSame(gray, l.get(1));
     assertSame(gray, h.getFill());
     assertEquals("Red", gray.getName());
     assertEquals(Color.red, gray.getColor());
     // The selected pattern, Black, was removed, so the selection moves to the first pattern.
     assertSame(l.get(0), doc.m_SelectedFillPattern.getValue());
     // A single undo restores Gray's name and colour, puts Black back and reselects it.
     u.undo();
     assertEquals(Color.lightGray, gray.getColor());
     assertEquals("Gray", gray.getName());
     assertSame(black, l.get(1));
     assertSame(black, doc.m_SelectedFillPattern.getValue());
     // the last pattern stays
     m=d.createModel();
     m.removeRow(0);
     m.removeRow(1);
     assertFalse(m.canRemove(select(m, 0)));
   }

  @Test
  void backgroundImagesApplyRepositionAndUndo()
   { BackgroundImagesDialog d=doc.m_BackgroundImagesDialog;
     Vector<BackGroundImage> l=doc.getShapeSpace().getBackGroundImages();
     LayerDialog.Rows m=d.createModel();
     m.addRow(0);
     // A new row with a file name becomes a background image on apply.
     m.setValueAt("/tmp/plan.png", 0, 0);
     d.apply();
     BackGroundImage b=l.get(0);
     assertEquals("/tmp/plan.png", b.getFileName());
     // image points (0,0) and (10,0) go to (100,100) and (100,120): twice the size, turned by 90 degrees
     d.selectedBackGroundImage=b;
     DraftRuleSolver s=doc.m_RuleSolver;
     s.m_RepoBackGroundAction.onAction();
     // Two image points followed by their targets. The 10-long segment along x becomes 20 long
     // along y, which is scale 2 and a quarter turn.
     double[] p={ 0, 0, 10, 0, 100, 100, 100, 120 };
     boolean committed=false;
     // committed is overwritten each pass, so only the fourth solve, the one that completes the
     // step, is checked.
     for ( int i=0; i<8; i+=2 )
      { s.addArg(new DraftArgument("", null, POINT, new Point2d(p[i], p[i+1]), false));
        committed=s.solve();
      }
     assertTrue(committed);
     assertEquals(0, b.getTransform().transform(new Point2d(0, 0)).distance(new Point2d(100, 100)), 1e-9);
     assertEquals(0, b.getTransform().transform(new Point2d(10, 0)).distance(new Point2d(100, 120)), 1e-9);
     assertEquals("Reposition Back Ground Image", u.getUndoName());
     m=d.createModel();
     assertTrue(m.canRemove(select(m, 0)));
     m.removeRow(0);
     d.apply();
     assertTrue(l.isEmpty());
     // Three undos go back in order: first the removal, then the repositioning, then the
     // insertion.
     u.undo();
     assertSame(b, l.get(0));
     u.undo();
     assertTrue(b.getTransform().isIdentity());
     u.undo();
     assertTrue(l.isEmpty());
   }
}
