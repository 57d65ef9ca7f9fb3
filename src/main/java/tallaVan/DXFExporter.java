/*
 * Writes the drawing to a DXF file that DXFImporter reads back: the layers, and lines and
 * polylines, circles, arcs, texts and reference marks with their line styles' dashes and colors,
 * groups resolved into their shapes, coordinates in the current UCS and its paper unit. Hatches
 * and ellipses are not written.
 */
package tallaVan;

import jApp.Point2d;
import jApp.Transform2d;

import tallaVan.elements.ArcShape;
import tallaVan.elements.CircleShape;
import tallaVan.elements.DraftShape;
import tallaVan.elements.Layer;
import tallaVan.elements.LineShape;
import tallaVan.elements.LineStyle;
import tallaVan.elements.PrimitiveShape;
import tallaVan.elements.ReferenceMark;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.TextPrimitive;

import java.awt.Color;
import java.awt.geom.NoninvertibleTransformException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class DXFExporter extends Porter
{
  private PrintWriter m_Out;
  private Transform2d m_ToDXF;

  public DXFExporter( DraftDocument document )
   { super(document);
     File f=document.getApplication().getFileForWriting(document.getActiveWindow(), "", "DXF-files", new String[] { ".dxf" });
     if ( f!=null ) export(f);
   }

  public DXFExporter( DraftDocument document, File f )
   { super(document);
     export(f);
   }

  private void export( File f )
   { try ( PrintWriter out=new PrintWriter(new FileWriter(f)) )
      { m_Out=out;
        // the inverse of the import: to the UCS, then to paper units
        Transform2d t=new Transform2d(ucs.getToWCSTransform());
        t.concatenate(Transform2d.getScaleInstance(unit.convertFrom(1), unit.convertFrom(1)));
        m_ToDXF=new Transform2d(t.createInverse());
        group(0, "SECTION");
        group(2, "TABLES");
        // the line styles as line types, dashes in paper units and gaps negative
        group(0, "TABLE");
        group(2, "LTYPE");
        group(70, document.getShapeSpace().getLineStyles().size());
        for ( LineStyle ls : document.getShapeSpace().getLineStyles() )
         { double[] d=ls.getDashes()==null ? new double[0] : ls.getDashes();
           group(0, "LTYPE");
           group(2, ls.getName());
           group(70, 0);
           group(73, d.length);
           for ( int i=0; i<d.length; i++ ) group(49, (i%2==0 ? d[i] : -d[i])/unit.convertFrom(1));
         }
        group(0, "ENDTAB");
        group(0, "TABLE");
        group(2, "LAYER");
        group(70, document.getShapeSpace().getLayers().size());
        for ( Layer l : document.getShapeSpace().getLayers() )
         { group(0, "LAYER");
           group(2, l.getName());
           group(70, 0);
           // color 7 (black) when the layer's color is not used, negative for a hidden layer
           int c=l.getUseColor() ? colorNumber(l.getColor()) : 7;
           group(62, l.isVisible() ? c : -c);
           group(6, "CONTINUOUS");
         }
        group(0, "ENDTAB");
        group(0, "ENDSEC");
        group(0, "SECTION");
        group(2, "ENTITIES");
        for ( DraftShape s : document.getShapeSpace().getRootGroup() ) write(s);
        group(0, "ENDSEC");
        group(0, "EOF");
      }
     catch ( IOException|NoninvertibleTransformException e )
      { document.showErrorMessage("DXF-Export", e.toString());
      }
   }

  // the DXF color number of the color nearest to c
  private static int colorNumber( Color c )
   { int best=7;
     double bestDistance=Double.MAX_VALUE;
     for ( int i=1; i<255; i++ )
      { Color candidate=DXFImporter.m_AutoCADColors[i];
        double distance=Math.pow(candidate.getRed()-c.getRed(), 2)+Math.pow(candidate.getGreen()-c.getGreen(), 2)+Math.pow(candidate.getBlue()-c.getBlue(), 2);
        if ( distance<bestDistance ) { bestDistance=distance; best=i; }
      }
     return best;
   }

  private void group( int code, Object value )
   { m_Out.println(code);
     m_Out.println(value);
   }

  private void point( int code, Point2d p )
   { group(code, p.x);
     group(code+10, p.y);
   }

  // the entity head: type, layer, line type and a color other than black; none (by layer) on a
  // layer that paints its shapes in its color
  private void entity( String type, DraftShape s )
   { LineStyle ls=s instanceof PrimitiveShape ? ((PrimitiveShape)s).getLineStyle() : null;
     Layer l=s.getLayer()==null ? document.getCurrentLayer() : s.getLayer();
     group(0, type);
     group(8, l.getName());
     group(6, ls==null ? "CONTINUOUS" : ls.getName());
     if ( ls!=null && !l.getUseColor() && !Color.black.equals(ls.getColor()) ) group(62, colorNumber(ls.getColor()));
   }

  private void write( DraftShape shape )
   { if ( shape instanceof ShapeGroup )
      { for ( DraftShape s : (ShapeGroup)shape ) write(s);
        return;
      }
     DraftShape s=(DraftShape)shape.clone();
     s.transform(m_ToDXF, true);
     if ( s instanceof LineShape )
      { LineShape l=(LineShape)s;
        entity("LWPOLYLINE", s);
        group(70, l.isClosedPath() ? 1 : 0);
        group(90, l.getPointCount());
        for ( int i=0; i<l.getPointCount(); i++ ) point(10, l.getPoint(i));
      }
     else if ( s instanceof CircleShape )
      { entity("CIRCLE", s);
        point(10, ((CircleShape)s).getCenter());
        group(40, ((CircleShape)s).getRadius());
      }
     else if ( s instanceof ArcShape )
      { ArcShape a=(ArcShape)s;
        double start=a.getAngle(), sweep=a.getArcAngle();
        // DXF arcs run counterclockwise
        if ( sweep<0 ) { start+=sweep; sweep=-sweep; }
        entity("ARC", s);
        point(10, a.getCenter());
        group(40, a.getRadius());
        group(50, Math.toDegrees(start));
        group(51, Math.toDegrees(start+sweep));
      }
     else if ( s instanceof TextPrimitive )
      { TextPrimitive t=(TextPrimitive)s;
        entity("TEXT", s);
        point(10, t.getPosition());
        // the importer makes a text of this height 1.4 times as high
        group(40, t.getHeight()/1.4);
        group(1, t.getText());
        group(50, Math.toDegrees(t.getAngle()));
      }
     // a temporary mark is no part of the drawing
     else if ( s instanceof ReferenceMark && !((ReferenceMark)s).isTemp() )
      { entity("POINT", s);
        point(10, ((ReferenceMark)s).getPoint());
      }
   }
}
