/*
 * Checks the main window and the save and open round trip on the Swing event thread. start builds
 * a document with its window. line feeds the line tool two points through the rule solver, as two
 * clicks would. The tests cover the menu bar, the initial zoom, what a saved file brings back,
 * undo and redo naming, the Page Down binding and typed numeric entry. Each test disposes its
 * window at the end so windows do not pile up.
 */
package tallaVan;

import static org.junit.jupiter.api.Assertions.*;
import static tallaVan.DialogSteps.onEdt;

import jApp.Point2d;
import jApp.Unit;

import tallaVan.elements.DraftShape;
import tallaVan.elements.LineShape;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WindowTest implements ArgTypes
{
  /**
   * JUnit creates one instance per test, so each test has its own application.
   */
  TallaVanApplication app=new TallaVanApplication();
  DraftDocument doc;

  void start() throws Exception { onEdt(() -> doc=(DraftDocument)app.newDocument()); }

  /**
   * Valid only after start has set doc.
   */
  DraftWindow window() { return (DraftWindow)doc.getActiveWindow(); }

  DraftView view() { return (DraftView)doc.getViews().get(0); }

  /**
   * Copies the root group's shapes into a list, so tests can count and index them.
   */
  ArrayList<DraftShape> shapes( DraftDocument d )
   { ArrayList<DraftShape> l=new ArrayList<DraftShape>();
     for ( DraftShape s : d.getShapeSpace().getRootGroup() ) l.add(s);
     return l;
   }

  /**
   * solve is called after each added point, as the view does after each click. The second point
   * completes the line, which becomes an undo step named Insert Line.
   */
  void line( double x1, double y1, double x2, double y2 )
   { DraftRuleSolver s=doc.m_RuleSolver;
     ((RuleSet)s.m_LineAction).onAction();
     s.addArg(new DraftArgument("", null, POINT, new Point2d(x1, y1), false));
     s.solve();
     s.addArg(new DraftArgument("", null, POINT, new Point2d(x2, y2), false));
     s.solve();
   }

  @Test
  void startOpensTheWindowZoomedToTheDrawing() throws Exception
   { start();
     onEdt(() ->
      { JMenuBar m=window().getJMenuBar();
        String menus="";
        for ( int i=0; i<m.getMenuCount(); i++ ) menus+=m.getMenu(i).getText()+" ";
        // Each menu title is followed by a space, so the expected string ends with one.
        assertEquals("File Edit Settings Tools Help ", menus);
        assertTrue(window().isShowing());
        // the drawing fits the view
        assertTrue(view().getZoom()*doc.getShapeSpace().getDrawingSize().getWidth()<=view().getWidth()+1);
        // The view is centred on the drawing. With the default width of 842, the centre x is 421,
        // within 1.
        assertEquals(421, view().getCenter().x, 1);
        window().dispose();
      });
   }

  @Test
  void savedDrawingOpensAgainWithItsShapesAndView( @TempDir File dir ) throws Exception
   { start();
     File f=new File(dir, "a.tva");
     onEdt(() ->
      { line(0, 0, 100, 0);
        // Sets centre (10, 20) and zoom 2, which the reopened view must show again. The last
        // argument is left at 0.
        view().setView(new Point2d(10, 20), 2, 0);
        // A line style, a grid, a coordinate system and a new layer are each changed, so the file
        // must carry every kind of setting checked after reopening.
        doc.getShapeSpace().getLineStyles().get(1).resetStyle("wide", 3, null, java.awt.Color.blue);
        doc.getShapeSpace().getGrids().get(0).setName("fine");
        doc.getShapeSpace().getCoordinateSystems().get(0).setName("site");
        // The constructor is enough to make the layer part of the space; after reopening it is
        // found by name without any explicit add.
        new tallaVan.elements.Layer("Walls", doc.getShapeSpace());
        assertTrue(doc.write(f));
        window().dispose();
      });
     // A one-element array lets the lambda hand the opened document back, because a lambda cannot
     // assign a local variable.
     DraftDocument[] d=new DraftDocument[1];
     onEdt(() -> d[0]=(DraftDocument)app.openDocument(f));
     onEdt(() ->
      { LineShape l=(LineShape)shapes(d[0]).get(0);
        assertEquals(0, new Point2d(100, 0).distance(l.getPoint(1)), 1e-9);
        assertEquals("wide", d[0].getShapeSpace().getLineStyles().get(1).getName());
        // The line was drawn on the default layer, Layer 1.
        assertEquals("Layer 1", l.getLayer().getName());
        assertEquals("fine", d[0].getGrid().getName());
        assertEquals("site", d[0].getCoordinateSystem().getName());
        assertNotNull(d[0].getShapeSpace().getLayer("Walls"));
        DraftView v=(DraftView)d[0].getViews().get(0);
        assertEquals(2, v.getZoom(), 1e-9);
        assertEquals(new Point2d(10, 20), v.getCenter());
        d[0].getActiveWindow().dispose();
      });
   }

  @Test
  void undoAndRedoAreNamedAfterTheChange() throws Exception
   { start();
     onEdt(() ->
      { line(0, 0, 10, 0);
        assertEquals("Undo Insert Line", doc.getUndoAction().getValue(Action.NAME));
        // Undo and redo run through their actions, as menu items would. Each action's name follows
        // the last change: Undo Insert Line, then Redo Insert Line.
        doc.getUndoAction().actionPerformed(new ActionEvent(this, 0, ""));
        assertTrue(shapes(doc).isEmpty());
        assertEquals("Redo Insert Line", doc.getRedoAction().getValue(Action.NAME));
        doc.getRedoAction().actionPerformed(new ActionEvent(this, 0, ""));
        assertEquals(1, shapes(doc).size());
        window().dispose();
      });
   }

  @Test
  void zoomKeyAndNumericEntryReachTheirTargets() throws Exception
   { start();
     onEdt(() ->
      { window().setLastView(view());
        double z=view().getZoom();
        JComponent main=(JPanel)window().getContentPane().getComponent(0);
        // The Page Down key is looked up in the main panel's window-wide input map, and its action
        // is fetched from the same panel's action map.
        Object a=main.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
        ((Action)main.getActionMap().get(a)).actionPerformed(new ActionEvent(this, 0, ""));
        // One Page Down step multiplies the zoom by the square root of 2.
        assertEquals(z*Math.sqrt(2), view().getZoom(), 1e-9);
        // a line by start point, typed angle and typed length
        ((RuleSet)doc.m_RuleSolver.m_LineAction).onAction();
        doc.m_RuleSolver.addArg(new DraftArgument("", null, POINT, new Point2d(0, 0), false));
        doc.m_RuleSolver.solve();
        NumericEntryHandler n=doc.m_RuleSolver.m_NumericEntryHandler;
        // Angle 0 and then length 10 finish the line from the origin. The length is read in the
        // preferred unit, millimetres, so the line is 10 mm long in internal units.
        n.enter(ANGLE, "0");
        n.enter(LENGTH, "10");
        LineShape l=(LineShape)shapes(doc).get(0);
        assertEquals(Unit.MM.convertFrom(10), l.getPoint(0).distance(l.getPoint(1)), 1e-9);
        window().dispose();
      });
   }
}
