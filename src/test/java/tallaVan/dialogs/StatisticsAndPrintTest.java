/*
 * Checks the statistics text and document printing. getStatistics gives per-kind, per-layer and
 * per-list counts, plus the info of a single selected shape. Printing goes through DraftPrintable
 * onto an in-memory A4 image with half-inch margins, and dark counts dark pixels in a box to show
 * where ink fell. As the tests show, mode 0 splits the whole drawing into pages, mode 1 gives a
 * single page, and mode 2 gives a page only when something is selected.
 */
package tallaVan.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;

import tallaVan.DraftDocument;
import tallaVan.DraftPrintable;
import tallaVan.elements.CircleShape;
import tallaVan.elements.Layer;
import tallaVan.elements.LineShape;
import tallaVan.elements.LineStyle;
import tallaVan.elements.ReferenceMark;
import tallaVan.elements.ShapeGroup;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import org.junit.jupiter.api.Test;

class StatisticsAndPrintTest
{
  DraftDocument doc=new DraftDocument(null);
  /**
   * A 4-unit-wide pen makes each printed line cover many pixels.
   */
  LineStyle pen=new LineStyle("4 pt", 4, null, Color.black);

  LineShape line( double x1, double y1, double x2, double y2 )
   { LineShape l=new LineShape(pen);
     l.addPoint(new Point2d(x1, y1));
     l.addPoint(new Point2d(x2, y2));
     return l;
   }

  @Test
  void statisticsCountThroughGroupsPerLayerAndShowTheSelection()
   { LineShape a=line(0, 0, 100, 0);
     doc.insertNewShape("Line", a);
     ShapeGroup g=new ShapeGroup(new Point2d(0, 0));
     CircleShape c=new CircleShape(pen);
     c.set(new Point2d(50, 50), 20);
     g.add(c);
     g.add(new ReferenceMark(new Point2d(5, 5), false));
     doc.insertNewShape("Group", g);
     Layer second=new Layer("Second", doc.getShapeSpace());
     doc.insertNewShape("Line", second, line(0, 10, 10, 10), false, false);
     String t=new StatisticsDialog(doc).getStatistics();
     // Labels and counts are separated by two spaces. Shape kinds are indented by two more, and
     // the kind counts add up to the total of 5.
     for ( String s : new String[] { "  Circle  1\n", "  Group  1\n", "  Line  2\n", "  Ref Point  1\n", "  Total  5\n",
                                     "  Layer 1  3\n", "  Second  1\n", "Layers  2\n", "Line styles  5\n", "Grids  1\n",
                                     "Coordinate systems  1\n", "Background images  0\n" } )
       assertTrue(t.contains(s), s);
     assertFalse(t.contains("Selected"));
     doc.getSelection().add(c);
     t=new StatisticsDialog(doc).getStatistics();
     // With exactly one shape selected, its own info ends the text.
     assertTrue(t.contains("Selected  1\n"));
     assertTrue(t.endsWith(c.getInfo(doc, true)));
     doc.getSelection().add(a);
     t=new StatisticsDialog(doc).getStatistics();
     // With two shapes selected, no single shape's info is shown, so the circle's radius is
     // absent.
     assertTrue(t.contains("Selected  2\n"));
     assertFalse(t.contains("Radius"));
   }

  // prints one page onto a white A4 sheet with half inch margins; null for NO_SUCH_PAGE
  BufferedImage print( int what, int page ) throws Exception
   { Paper p=new Paper();
     // The imageable area starts 36 in from each edge: 595 - 72 = 523 and 842 - 72 = 770.
     p.setSize(595, 842);
     p.setImageableArea(36, 36, 523, 770);
     PageFormat pf=new PageFormat();
     pf.setPaper(p);
     // The image is the size of the paper, at one pixel per point.
     BufferedImage i=new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
     Graphics2D g=i.createGraphics();
     g.setColor(Color.white);
     g.fillRect(0, 0, 595, 842);
     return new DraftPrintable(doc, what).print(g, pf, page)==Printable.PAGE_EXISTS ? i : null;
   }

  /**
   * Counts the pixels in the box [x1, x2) by [y1, y2) whose blue byte is below 128. On the white
   * page, only printed ink passes.
   */
  static int dark( BufferedImage i, int x1, int y1, int x2, int y2 )
   { int n=0;
     for ( int x=x1; x<x2; x++ )
       for ( int y=y1; y<y2; y++ )
         if ( (i.getRGB(x, y)&0xff)<128 ) n++;
     return n;
   }

  @Test
  void wholeDrawingPrintsOverPagesWithoutHiddenLayersAndMarks() throws Exception
   { doc.insertNewShape("Line", line(100, 100, 300, 100));
     doc.insertNewShape("Line", line(600, 200, 700, 200));
     doc.insertNewShape("Line", line(400, 500, 700, 500));
     Layer hidden=new Layer("Hidden", doc.getShapeSpace());
     hidden.setVisible(false);
     doc.insertNewShape("Line", hidden, line(100, 300, 300, 300), false, false);
     doc.insertNewShape("Mark", new ReferenceMark(new Point2d(200, 400), false));
     // the 842 x 595 drawing on 523 x 770 pages: two pages side by side
     BufferedImage p0=print(0, 0), p1=print(0, 1);
     // Only pages 0 and 1 exist.
     assertNull(print(0, 2));
     // Drawing y 100 lands at 100 + 36 = 136 on the page, inside the box from 130 to 142.
     assertTrue(dark(p0, 190, 130, 210, 142)>20);
     // The hidden-layer line would land at 336 and the reference mark at 436, so this band stays
     // blank.
     assertEquals(0, dark(p0, 0, 300, 595, 480));
     assertEquals(0, dark(p0, 560, 0, 595, 842), "the next page's part stays out of the margin");
     // Page 1 starts at drawing x 523, so the line from 600 to 700 prints from 113 to 213, and y
     // 200 prints at 236.
     assertTrue(dark(p1, 140, 230, 160, 242)>20);
     assertEquals(0, dark(p1, 0, 0, 36, 842));
   }

  @Test
  void printOneAndPrintSelectionFillOnePage() throws Exception
   { LineShape a=line(100, 100, 300, 100);
     doc.insertNewShape("Line", a);
     doc.insertNewShape("Line", line(100, 300, 300, 300));
     // With nothing selected, mode 2 has no page.
     assertNull(print(2, 0));
     assertNotNull(print(1, 0));
     assertNull(print(1, 1));
     doc.getSelection().add(a);
     // a's extents, 204 x 4, scaled to the page's width
     BufferedImage p=print(2, 0);
     assertNull(print(2, 1));
     // The scale is 523 / 204, about 2.56, so the 4-unit thickness fills about 10 rows from y 36,
     // which is over 4000 dark pixels.
     assertTrue(dark(p, 36, 36, 559, 48)>4000);
     // The unselected line is not printed.
     assertEquals(0, dark(p, 0, 60, 595, 842));
   }
}
