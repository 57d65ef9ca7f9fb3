/*
 * Tests the layer and line-style dialogs through LayerDialog.Rows models. The constructor puts a
 * two-point line on the current layer in the current style, so that layer and style are in use and
 * removable must report them as fixed. Row edits, reordering and removals are committed by apply
 * as one step on the shape space's undoer.
 */
package tallaVan.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;
import jApp.PropertyEditor;
import jApp.Unit;

import tallaVan.DraftDocument;
import tallaVan.elements.Layer;
import tallaVan.elements.LineShape;
import tallaVan.elements.LineStyle;
import tallaVan.elements.ShapeSpace;

import java.awt.Container;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class LayerAndLineStyleDialogsTest
{
  DraftDocument doc=new DraftDocument(null);
  ShapeSpace space=doc.getShapeSpace();
  LineShape line=new LineShape(doc.getLineStyle());

  /**
   * Runs for every test, because JUnit builds a new instance per test.
   */
  LayerAndLineStyleDialogsTest()
   { line.addPoint(new Point2d(0, 0));
     line.addPoint(new Point2d(10, 0));
     doc.insertNewShape("Insert Line", line);
   }

  /**
   * canRemove judges the selected row of a table built over the model.
   */
  boolean removable( LayerDialog.Rows m, int row )
   { JTable t=new JTable(m);
     t.setRowSelectionInterval(row, row);
     return m.canRemove(t);
   }

  @Test
  void layersAreAddedChangedReorderedAndUndone()
   { Layer first=space.getCurrentLayer();
     LayerDialog.Rows m=doc.m_LayerDialog.createModel();
     // The only layer holds the line and cannot be removed. The new, empty Layer 2 can.
     assertFalse(removable(m, 0));
     m.addRow(1);
     assertEquals("Layer 2", m.getValueAt(1, 0));
     assertFalse(removable(m, 0));
     assertTrue(removable(m, 1));
     m.setValueAt("Walls", 1, 0);
     // Setting column 5 on the new row makes it current. Clearing column 1 on row 0 hides the
     // first layer.
     m.setValueAt(true, 1, 5);
     m.setValueAt(false, 0, 1);
     // The swap puts Walls first, and apply keeps that order in the space.
     m.swapRows(0, 1);
     doc.m_LayerDialog.apply();
     Layer walls=space.getLayers().get(0);
     assertEquals("Walls", walls.getName());
     assertEquals(List.of(walls, first), space.getLayers());
     assertSame(walls, space.getCurrentLayer());
     assertSame(walls, doc.m_CurrentLayer.getValue());
     assertFalse(first.isVisible());
     // One undo drops Walls and restores the current layer and its visibility.
     space.getUndoer().undo();
     assertEquals(List.of(first), space.getLayers());
     assertSame(first, space.getCurrentLayer());
     assertTrue(first.isVisible());
   }

  @Test
  void lastRowIsRemovedAndMovesNeedASelectedRow()
   { LayerDialog.Rows m=doc.m_LayerDialog.createModel();
     m.addRow(1);
     m.addRow(2);
     // The editor panel's second component holds the buttons. Button 1 removes the selected row,
     // and button 4 is disabled when no row is selected.
     PropertyEditor e=new PropertyEditor(m);
     Container buttons=(Container)e.getPanel().getComponent(1);
     JTable t=e.getTable();
     // Selecting the last row and removing it leaves 2 rows.
     t.setRowSelectionInterval(2, 2);
     ((JButton)buttons.getComponent(1)).doClick();
     assertEquals(2, m.getRowCount());
     t.clearSelection();
     assertFalse(buttons.getComponent(4).isEnabled());
   }

  @Test
  void lineStylesChangeInPlaceAndUsedOnesStay()
   { LineStyle used=doc.getLineStyle();
     double width=used.getWidth();
     Unit u=doc.getPreferredUnit();
     LineStylesDialog d=doc.m_LineStylesDialog;
     LayerDialog.Rows m=d.createModel();
     // Style 0 is the current style used by the line, so it stays. Row 1 is free to remove.
     assertFalse(removable(m, 0));
     assertTrue(removable(m, 1));
     m.removeRow(1);
     // A width of 2 internal units is typed in the preferred unit. The following -1 is refused.
     m.setValueAt(u.convertTo(2), 0, 1);
     m.setValueAt(-1.0, 0, 1);
     // "3 x" is not a dash list and is refused. The next entry mixes units and reads back as 4 and
     // then 1 converted from the preferred unit.
     m.setValueAt("3 x", 0, 2);
     m.setValueAt(u.convertTo(4)+" 1", 0, 2);
     d.apply();
     // Four styles minus the removed one leaves 3.
     assertEquals(3, space.getLineStyles().size());
     assertSame(used, line.getLineStyle());
     assertEquals(2, used.getWidth(), 1e-9);
     assertArrayEquals(new double[] { 4, u.convertFrom(1) }, used.getDashes(), 1e-9);
     // the pen that held the removed style takes the first
     assertSame(used, doc.m_LineStyle2.getValue());
     // Undo brings back 4 styles, the old width and no dashes.
     space.getUndoer().undo();
     assertEquals(4, space.getLineStyles().size());
     assertEquals(width, used.getWidth(), 1e-9);
     assertNull(used.getDashes());
   }
}
