/*
 * Tests ShapeTransferHandler and the paste tools on a SolverSteps fixture, where doc holds one
 * selected line from (10, 20) to (20, 20) on a new layer Parts. export puts the selection on the
 * document's clipboard by copy or move, the paste tools are started through s, and click and enter
 * feed points and values to the solver. assertEnds lists the second point of every root shape in
 * order, so each check reads as the original line followed by the copies placed.
 */
package tallaVan;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;
import jApp.Transform2d;

import tallaVan.elements.DraftShape;
import tallaVan.elements.Layer;
import tallaVan.elements.LineShape;
import tallaVan.elements.ShapeSpace;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.*;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;

class PasteTest extends SolverSteps
{
  ShapeTransferHandler handler=(ShapeTransferHandler)doc.getDataTransferHandler();
  LineShape line=new LineShape(doc.getLineStyle());

  // a line from (10, 20), the clip's reference point, to (20, 20) on layer "Parts", selected
  PasteTest()
   { line.addPoint(new Point2d(10, 20));
     line.addPoint(new Point2d(20, 20));
     doc.insertNewShape("Insert Line", new Layer("Parts", doc.getShapeSpace()), line, false, false);
     doc.getSelection().add(line);
   }

  /**
   * A null component is passed; the action alone decides between copying and cutting.
   */
  void export( int action ) { handler.exportToClipboard(null, doc.getClipboard(), action); }

  static void assertAt( Point2d p, double x, double y ) { assertEquals(0, p.distance(new Point2d(x, y)), 1e-9); }

  // the end points of the lines
  void assertEnds( double... xy )
   { ArrayList<Point2d> c=new ArrayList<Point2d>();
     for ( DraftShape s : doc.getShapeSpace().getRootGroup() ) c.add(((LineShape)s).getPoint(1));
     // Every root shape is cast to LineShape, and the count must equal the number of pairs given.
     assertEquals(xy.length/2, c.size());
     for ( int i=0; i<c.size(); i++ ) assertAt(c.get(i), xy[2*i], xy[2*i+1]);
   }

  @Test
  void transferRoundTripAlsoSerializedAndEditPaste() throws Exception
   { export(TransferHandler.COPY);
     // Translating by (110, 20) puts the reference point there, so the copy's end offset (10, 0)
     // lands at (120, 20).
     Transferable t=doc.getClipboard().getContents(null);
     // the clip's reference point is at (0,0): put it 100 right of the original's (10, 20)
     handler.importData(t, Transform2d.getTranslateInstance(110, 20), null);
     ByteArrayOutputStream b=new ByteArrayOutputStream();
     new ObjectOutputStream(b).writeObject(t.getTransferData(ShapeTransferHandler.m_Flavor));
     // The transfer data is serialized and read back as a ShapeSpace; pasted at (10, 120), that
     // clip ends at (20, 120).
     ShapeSpace s=(ShapeSpace)new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())).readObject();
     handler.importData(new ShapeTransferHandler.Clip(s), Transform2d.getTranslateInstance(10, 120), null);
     // The TransferSupport path pastes in place, ending at (20, 20).
     assertTrue(handler.importData(new TransferHandler.TransferSupport(new JPanel(), t)));
     assertEnds(20, 20, 120, 20, 20, 120, 20, 20);
     // Pasted clips keep the layer the line was on.
     for ( DraftShape c : doc.getShapeSpace().getRootGroup() ) assertSame(line.getLayer(), c.getLayer());
     assertEquals(1, doc.getSelection().size());
   }

  @Test
  void cutRemovesTheSelectionUndoably()
   { export(TransferHandler.MOVE);
     // MOVE removes the line from the drawing, and undo brings it back.
     assertEnds();
     doc.getShapeSpace().getUndoer().undo();
     assertEnds(20, 20);
   }

  @Test
  void copyOneAndPasteOneOnTheCurrentLayer()
   { ((RuleSet)s.m_CopyOneAction).onAction();
     doc.getSelection().clear();
     s.addArg(new DraftArgument("", line, PICK_SHAPE, new Point2d(15, 20), false));
     assertTrue(s.solve());
     ((RuleSet)s.m_PasteOneAction).onAction();
     assertTrue(click(50, 50));
     assertEnds(20, 20, 60, 50);
     // Unlike the transfer paste, Paste one puts the copy on the current layer and selects it.
     assertSame(doc.getCurrentLayer(), ((DraftShape)doc.getSelection().listIterator().next()).getLayer());
     // The paste is one undo step named Paste, so a single undo removes it.
     assertEquals("Paste", doc.getShapeSpace().getUndoer().getUndoName());
     doc.getShapeSpace().getUndoer().undo();
     assertEnds(20, 20);
   }

  @Test
  void pasteOnLineAndRefusedArgument()
   { export(TransferHandler.COPY);
     ((RuleSet)s.m_PasteOnLineAction).onAction();
     // Copies sit with their reference at both ends of the line, (0, 0) and (100, 0), so their
     // ends are (10, 0) and (110, 0).
     click(0, 0);
     // An angle is not accepted here and is refused, so the second point is still awaited.
     assertFalse(enter(ANGLE, 1.0));
     assertTrue(click(100, 0));
     assertEnds(20, 20, 10, 0, 110, 0);
   }

  @Test
  void pasteOnArcByPointsAndByDeltaAngle()
   { export(TransferHandler.COPY);
     ((RuleSet)s.m_PasteOnArcAction).onAction();
     // The first click is the arc's centre and the second its start; a copy goes to the start and
     // to the end point.
     click(0, 0);
     click(100, 0);
     assertTrue(click(0, -100)); // counterclockwise on screen, copies turned with the arc
     click(0, 0);
     click(100, 0);
     // The second arc, with the same centre and start, sweeps +π/2 to (0, 100); the copy turned a
     // quarter maps the end offset (10, 0) to (0, 10), giving (0, 110).
     assertTrue(enter(DELTA_ANGLE, Math.PI/2));
     assertEnds(20, 20, 110, 0, 0, -110, 110, 0, 0, 110);
   }

  @Test
  void pasteOnGrid()
   { export(TransferHandler.COPY);
     ((RuleSet)s.m_PasteOnGridAction).onAction();
     click(0, 0);
     click(50, 0);
     assertTrue(click(0, 50));
     // Copies land with their reference at (0, 0) and (50, 0), giving the ends (10, 0) and (60,
     // 0).
     assertEnds(20, 20, 10, 0, 60, 0);
   }

  @Test
  void gridFullCircleAndPreRotationGeometry()
   { Point2d[] p={ new Point2d(0, 0), new Point2d(10, 0), new Point2d(0, 20) };
     // In a 2 by 2 grid over (0, 0), (10, 0) and (0, 20), instance 3 is the far corner (10, 20).
     assertAt(new PasteTransform(2, 2, p, 0x40, false, 0).getInstanceTransform(3).transform(new Point2d()), 10, 20);
     // The last argument turns each copy beforehand: a quarter turn maps (1, 0) to (0, 1).
     assertAt(new PasteTransform(1, 1, p, 0, false, Math.PI/2).getInstanceTransform(0).transform(new Point2d(1, 0)), 0, 1);
     p[2]=p[1]; // end on start: four copies a quarter turn apart
     // The second copy lands at (0, -10), a quarter turn from (10, 0) about (0, 0).
     assertAt(new PasteTransform(4, 1, p, 8, false, 0).getInstanceTransform(1).transform(new Point2d()), 0, -10);
   }

  @Test
  void pasteWithoutShapesOnTheClipboardChangesNothing()
   { doc.getClipboard().setContents(new StringSelection("text"), null);
     ((RuleSet)s.m_PasteOneAction).onAction();
     // With only text on the clipboard the click completes the rule but adds no shape and no undo
     // step.
     assertTrue(click(50, 50));
     assertEnds(20, 20);
     assertEquals("Insert Line", doc.getShapeSpace().getUndoer().getUndoName());
   }
}
