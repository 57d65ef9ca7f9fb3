/*
 * Runs DXF import and export through the program's own dialogs. start opens a new document on the
 * event thread, dxf writes a file from code and value pairs, and importFrom starts a DXFImporter,
 * answers its Yes question and Open chooser and returns the first message text. Each test then
 * checks shapes on the event thread, flattening groups with shapes, and disposes the document
 * windows. Round trips export with DXFExporter into the temporary directory and import that file
 * into a second document.
 */
package tallaVan;

import static org.junit.jupiter.api.Assertions.*;
import static tallaVan.DialogSteps.*;

import jApp.Point2d;
import jApp.Unit;

import tallaVan.elements.ArcShape;
import tallaVan.elements.CircleShape;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.DraftShape;
import tallaVan.elements.LineShape;
import tallaVan.elements.LineStyle;
import tallaVan.elements.PrimitiveShape;
import tallaVan.elements.ReferenceMark;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.TextPrimitive;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Tools > Import DXF and Export DXF, answered as a user answers their dialogs
class DXFTest
{
  /**
   * One application serves every document a test opens.
   */
  TallaVanApplication app=new TallaVanApplication();
  @TempDir File dir;

  /**
   * newDocument runs on the event thread; the one-element array carries the result out of the
   * lambda, and invokeAndWait makes sure it is set before the return.
   */
  DraftDocument start() throws Exception
   { DraftDocument[] d=new DraftDocument[1];
     onEdt(() -> d[0]=(DraftDocument)app.newDocument());
     return d[0];
   }

  // a DXF file of the groups given as code value ..., separated by blanks
  File dxf( String groups ) throws Exception
   { File f=new File(dir, "in.dxf");
     Files.writeString(f.toPath(), String.join("\n", groups.trim().split("\\s+"))+"\n");
     return f;
   }

  // answers the import's question, chooser and messages; the first message is returned
  String importFrom( DraftDocument d, File f ) throws Exception
   { SwingUtilities.invokeLater(() -> new DXFImporter(d));
     // The importer is started with invokeLater, so this thread stays free to find and answer its
     // modal question, then the chooser, then the report, each waited for by title.
     click(dialog("DXF Import..."), "Yes");
     choose("Open", f);
     return message("DXF-Import");
   }

  // the shapes, those of groups in their place
  static ArrayList<DraftShape> shapes( ShapeGroup g, ArrayList<DraftShape> l )
   { for ( DraftShape s : g )
       if ( s instanceof ShapeGroup ) shapes((ShapeGroup)s, l);
       else l.add(s);
     // Recursion descends into nested groups of any depth; only non-group shapes go into the list
     // passed in, which is also returned.
     return l;
   }

  @Test
  void handMadeFileIsReadWithItsLayersAndBlocks() throws Exception
   { DraftDocument d=start();
     // Layer Doors has a negative color, which DXF reads as off, and Ice has flag 70 set to 1,
     // which DXF reads as frozen; block B holds one line from (0, 0) to (5, 0), and the entities
     // are a line, a three-vertex polyline with a bulged first segment, a circle, an arc, a text
     // and two inserts of B.
     File f=dxf("0 SECTION 2 TABLES 0 TABLE 2 LAYER 70 3"
               +" 0 LAYER 2 0 70 0 62 7 6 CONTINUOUS 0 LAYER 2 Walls 70 0 62 1 6 CONTINUOUS"
               +" 0 LAYER 2 Doors 70 0 62 -5 6 CONTINUOUS 0 LAYER 2 Ice 70 1 62 3 6 CONTINUOUS 0 ENDTAB 0 ENDSEC"
               +" 0 SECTION 2 BLOCKS 0 BLOCK 8 0 2 B 70 0 10 0 20 0 0 LINE 8 0 10 0 20 0 11 5 21 0 0 ENDBLK 8 0 0 ENDSEC"
               +" 0 SECTION 2 ENTITIES 0 LINE 8 Walls 10 0 20 0 11 100 21 0"
               +" 0 LWPOLYLINE 8 Walls 70 0 90 3 10 0 20 10 42 1 10 20 20 10 10 20 20 30"
               +" 0 CIRCLE 8 Doors 10 50 20 50 40 10 0 ARC 8 Doors 10 0 20 0 40 5 50 0 51 90"
               +" 0 TEXT 8 Walls 10 0 20 0 40 10 1 Hello 0 INSERT 8 Ice 2 B 10 60 20 0 0 INSERT 8 Doors 2 B 10 30 20 0 0 ENDSEC 0 EOF");
     assertEquals("DXP-Input completed.", importFrom(d, f));
     onEdt(() ->
      { CoordinateSystem cs=d.getCoordinateSystem();
        Unit u=cs.getPaperUnit();
        String kinds="";
        ArrayList<DraftShape> l=shapes(d.getShapeSpace().getRootGroup(), new ArrayList<DraftShape>());
        for ( DraftShape s : l ) kinds+=s.getClass().getSimpleName()+"/"+s.getLayer().getName()+" ";
        // The polyline gives an ArcShape for its bulged segment and a LineShape for its straight
        // one, and only the Doors insert contributes its line.
        assertEquals("LineShape/Walls ArcShape/Walls LineShape/Walls CircleShape/Doors ArcShape/Doors TextPrimitive/Walls LineShape/Doors ",
                     kinds);
        DraftShape last=null;
        // The root group's last shape must be a group: the Doors insert stays a block rather than
        // being merged into the root.
        for ( DraftShape s : d.getShapeSpace().getRootGroup() ) last=s;
        assertTrue(last instanceof ShapeGroup);
        // File coordinates are read as paper units, so the end (100, 0) must equal
        // convertFrom(100) on the UCS x axis.
        assertEquals(new Point2d(u.convertFrom(100), 0).distance(cs.toUCS(((LineShape)l.get(0)).getPoint(1))), 0, 1e-9);
        // the bulge 1 makes a half circle over the chord from (0, 10) to (20, 10)
        ArcShape a=(ArcShape)l.get(1);
        // A chord of 20 gives radius 10; the test takes abs of the sweep, so its sign may be
        // either way.
        assertEquals(u.convertFrom(10), a.getRadius(), 1e-9);
        assertEquals(Math.PI, Math.abs(a.getArcAngle()), 1e-9);
        assertEquals("Hello", ((TextPrimitive)l.get(5)).getText());
        // the block's line, moved to the insert point, takes the insert's layer; the insert on the
        // frozen layer is left out
        LineShape b=(LineShape)l.get(6);
        // The block line ends at (5, 0), so inserted at (30, 0) it ends at (35, 0).
        assertEquals(new Point2d(u.convertFrom(35), 0).distance(cs.toUCS(b.getPoint(1))), 0, 1e-9);
        assertEquals("Doors", b.getLayer().getName());
        // Doors, whose table color was negative, is imported as a hidden layer.
        assertFalse(d.getShapeSpace().getLayer("Doors").isVisible());
        // The layers toolbar's second component must be a jApp.ComboBox listing one entry per
        // layer of the shape space.
        assertEquals(d.getShapeSpace().getLayers().size(), parts(d.getActiveWindow(), LayersToolBar.class, new ArrayList<LayersToolBar>()).get(0).getComponent(1) instanceof jApp.ComboBox c ? c.getItemCount() : 0);
        d.getActiveWindow().dispose();
      });
   }

  @Test
  void exportedDrawingIsImportedToTheSameShapes() throws Exception
   { DraftDocument d=start();
     onEdt(() ->
      { LineShape l=new LineShape(d.getLineStyle());
        l.addPoint(new Point2d(10, 20));
        l.addPoint(new Point2d(110, 20));
        l.addPoint(new Point2d(110, 80));
        // a dashed and a red pen
        CircleShape c=new CircleShape(d.getShapeSpace().getLineStyles().get(2));
        c.set(new Point2d(200, 200), 30);
        ArcShape a=new ArcShape(d.getShapeSpace().getLineStyles().get(3));
        a.set(new Point2d(300, 100), 40, 0.5, -2);
        TextPrimitive t=new TextPrimitive(new Point2d(50, 300));
        t.setText("Note", "SansSerif", 12);
        // The circle and a reference mark go in a group, so group contents must survive the
        // export; the comparison flattens both sides.
        ShapeGroup g=new ShapeGroup(new Point2d(0, 0));
        g.add(c);
        g.add(new ReferenceMark(new Point2d(400, 400), false));
        // The insertion order fixes the order compared after the round trip: line, the group's
        // circle and mark, then arc and text.
        for ( DraftShape s : new DraftShape[] { l, g, a, t } ) d.insertNewShape("Insert", s);
        // The current layer gets its own blue color, which must come back through the layer table.
        d.getCurrentLayer().setUseColor(true);
        d.getCurrentLayer().setColor(Color.blue);
      });
     File f=new File(dir, "out.dxf");
     // The exporter runs later on the event thread; choose waits for its Save chooser and approves
     // out.dxf.
     SwingUtilities.invokeLater(() -> new DXFExporter(d));
     choose("Save", f);
     DraftDocument e=start();
     assertEquals("DXP-Input completed.", importFrom(e, f));
     onEdt(() ->
      { ArrayList<DraftShape> was=shapes(d.getShapeSpace().getRootGroup(), new ArrayList<DraftShape>());
        ArrayList<DraftShape> is=shapes(e.getShapeSpace().getRootGroup(), new ArrayList<DraftShape>());
        // rc resolves the color a shape is painted in, which may come from its layer.
        RenderContext rc=new RenderContext(null, false, true, true, null, false);
        assertEquals(Color.blue, e.getShapeSpace().getLayer(d.getCurrentLayer().getName()).getColor());
        // The counts must match, then per index the class, every handle within 1e-6 and, for
        // primitives with a line style, the painted color and dash pattern.
        assertEquals(was.size(), is.size());
        for ( int i=0; i<was.size(); i++ )
         { assertSame(was.get(i).getClass(), is.get(i).getClass());
           Point2d[] h=was.get(i).getHandles(), k=is.get(i).getHandles();
           assertEquals(h.length, k.length);
           for ( int j=0; j<h.length; j++ ) assertEquals(0, h[j].distance(k[j]), 1e-6, was.get(i).getName());
           // Shapes that are not primitives, or that have no line style, are compared only by
           // class and handles.
           if ( !(was.get(i) instanceof PrimitiveShape) || ((PrimitiveShape)was.get(i)).getLineStyle()==null ) continue;
           LineStyle p=((PrimitiveShape)was.get(i)).getLineStyle(), q=((PrimitiveShape)is.get(i)).getLineStyle();
           // the red arc too is painted in its layer's color
           assertEquals(rc.getColor(was.get(i)), rc.getColor(is.get(i)));
           assertArrayEquals(p.getDashes(), q.getDashes(), 1e-6);
         }
        d.getActiveWindow().dispose();
        e.getActiveWindow().dispose();
      });
   }

  @Test
  void truncatedFileIsReported() throws Exception
   { DraftDocument d=start();
     // The file ends after a group code that has no value, so the parser meets end of file in the
     // middle of an entity.
     String m=importFrom(d, dxf("0 SECTION 2 ENTITIES 0 LINE 8"));
     assertTrue(m.contains("Unexpected end of file"), m);
     // After the error report, a second message box still announces completion, and message closes
     // it with OK.
     assertEquals("DXP-Input completed.", message("DXF-Import"));
     onEdt(() -> d.getActiveWindow().dispose());
   }

  @Test
  void solidOutlinesItsCornersInTheOrder1243() throws Exception
   { DraftDocument d=start();
     // Both SOLIDs have corners 1 (0, 0), 2 (30, 0) and 3 (0, 20); the first has corner 4 at (30,
     // 20), and the second repeats corner 3 as its fourth, making a triangle.
     importFrom(d, dxf("0 SECTION 2 TABLES 0 TABLE 2 LAYER 70 1 0 LAYER 2 0 70 0 62 7 6 CONTINUOUS 0 ENDTAB 0 ENDSEC"
                      +" 0 SECTION 2 ENTITIES 0 SOLID 8 0 10 0 20 0 11 30 21 0 12 0 22 20 13 30 23 20"
                      +" 0 SOLID 8 0 10 0 20 0 11 30 21 0 12 0 22 20 13 0 23 20 0 ENDSEC 0 EOF"));
     onEdt(() ->
      { CoordinateSystem cs=d.getCoordinateSystem();
        String outlines="";
        for ( DraftShape s : d.getShapeSpace().getRootGroup() )
         { for ( Point2d h : s.getHandles() )
            { Point2d p=cs.toUCS(h);
              // Handles are taken into the UCS, converted to paper units and rounded, so the
              // expected string holds the file's whole coordinates.
              outlines+=Math.round(cs.getPaperUnit().convertTo(p.x))+","+Math.round(cs.getPaperUnit().convertTo(p.y))+" ";
            }
           outlines+="/ ";
         }
        // Corners run 1, 2, 4, 3, so the first solid becomes the rectangle 0,0 30,0 30,20 0,20; in
        // the second, corner 4 equals corner 3 and only three handles remain.
        assertEquals("0,0 30,0 30,20 0,20 / 0,0 30,0 0,20 / ", outlines);
        d.getActiveWindow().dispose();
      });
   }

  @Test
  void importedLineTypeJoinsTheLineStyles() throws Exception
   { DraftDocument d=start();
     // $LTSCALE 2 scales the DASHED line type, whose first element is 5; layer 0 uses DASHED, and
     // the second line also carries its own color 5.
     importFrom(d, dxf("0 SECTION 2 HEADER 9 $LIMMIN 10 0 20 0 9 $LTSCALE 40 2 0 ENDSEC"
                      +" 0 SECTION 2 TABLES 0 TABLE 2 LTYPE 70 1 0 LTYPE 2 DASHED 70 0 73 2 49 5 49 -2.5 0 ENDTAB"
                      +" 0 TABLE 2 LAYER 70 1 0 LAYER 2 0 70 0 62 7 6 DASHED 0 ENDTAB 0 ENDSEC"
                      +" 0 SECTION 2 ENTITIES 0 LINE 8 0 10 0 20 0 11 100 21 0 0 LINE 8 0 62 5 10 0 20 0 11 100 21 0 0 ENDSEC 0 EOF"));
     onEdt(() ->
      { // by layer and in its own color: two styles, each dash 5 paper units long times $LTSCALE
        assertEquals(2, d.getShapeSpace().getRootGroup().getShapes().size());
        for ( DraftShape s : d.getShapeSpace().getRootGroup() )
         { LineStyle ls=((PrimitiveShape)s).getLineStyle();
           assertEquals(d.getCoordinateSystem().getPaperUnit().convertFrom(10), ls.getDashes()[0], 1e-9);
           // Both styles must also be registered in the document's list of line styles, not only
           // attached to their shapes.
           assertTrue(d.getShapeSpace().getLineStyles().contains(ls));
         }
        d.getActiveWindow().dispose();
      });
   }

  // an entity's own color, else its layer's, also after Export and Import again
  @Test
  void shapesKeepTheirEntitysOrLayersColor() throws Exception
   { DraftDocument d=start(), e=start();
     // In DXF color numbers 5 is blue and 1 is red: the arc carries 5 itself, while the line on
     // Walls has no color and takes its layer's 1.
     importFrom(d, dxf("0 SECTION 2 TABLES 0 TABLE 2 LAYER 70 2 0 LAYER 2 0 70 0 62 7 6 CONTINUOUS"
                      +" 0 LAYER 2 Walls 70 0 62 1 6 CONTINUOUS 0 ENDTAB 0 ENDSEC"
                      +" 0 SECTION 2 ENTITIES 0 ARC 8 0 62 5 10 0 20 0 40 5 50 0 51 90"
                      +" 0 LINE 8 Walls 10 0 20 0 11 100 21 0 0 ENDSEC 0 EOF"));
     File f=new File(dir, "out.dxf");
     SwingUtilities.invokeLater(() -> new DXFExporter(d));
     choose("Save", f);
     importFrom(e, f);
     onEdt(() ->
      { RenderContext rc=new RenderContext(null, false, true, true, null, false);
        for ( DraftDocument x : new DraftDocument[] { d, e } )
         { String colors="";
           for ( DraftShape s : x.getShapeSpace().getRootGroup() ) colors+=rc.getColor(s)+" ";
           // Root order follows the entities, so the arc is blue, then the line red, in the
           // imported drawing and in its re-import alike.
           assertEquals(Color.blue+" "+Color.red+" ", colors);
           x.getActiveWindow().dispose();
         }
      });
   }

  @Test
  void fileWithOnlyEntitiesIsImported() throws Exception
   { DraftDocument d=start();
     // With no HEADER or TABLES section the import must still complete and create the layer Walls
     // named by the entity.
     assertEquals("DXP-Input completed.", importFrom(d, dxf("0 SECTION 2 ENTITIES 0 LINE 8 Walls 10 0 20 0 11 100 21 0 0 ENDSEC 0 EOF")));
     onEdt(() ->
      { LineShape l=(LineShape)d.getShapeSpace().getRootGroup().iterator().next();
        assertEquals("Walls", l.getLayer().getName());
        // Without a line type table, the line's style carries no dash array.
        assertNull(l.getLineStyle().getDashes());
        d.getActiveWindow().dispose();
      });
   }
}
