/*
 * Builds dimension shapes: a group of a dimension line or arc with arrowheads at both ends, the
 * extension lines from the measured points, and the measured length as a text. The shapes are
 * not put into any space; the caller inserts them.
 */
package tallaVan;

import jApp.Point2d;
import jApp.Transform2d;

import tallaVan.elements.ArcShape;
import tallaVan.elements.ArrowedShape;
import tallaVan.elements.DraftShape;
import tallaVan.elements.LineShape;
import tallaVan.elements.LineStyle;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.TextPrimitive;

public class DimEngine
{
    // sizes in points
    private static final int TEXT_SIZE=10;
    private static final double ARROW_LENGTH=8, ARROW_WIDTH=3;

    public static ShapeGroup createRadiusDim( DraftDocument doc, Point2d dp1, Point2d dp2, Point2d mp1, Point2d mp2, Point2d textPos )
     { ShapeGroup g=new ShapeGroup(textPos);
       LineShape l=line(doc.getLineStyle(), dp1, dp2);
       l.setArrow1(new ArrowedShape.Arrow(ARROW_LENGTH, ARROW_WIDTH));
       l.setArrow2(new ArrowedShape.Arrow(ARROW_LENGTH, ARROW_WIDTH));
       g.add(l);
       addExtension(g, doc, mp1, dp1);
       addExtension(g, doc, mp2, dp2);
       g.add(text(doc, mp1.distance(mp2), textPos, GeoMath.angle(dp1, dp2)));
       return g;
     }

    public static DraftShape createArcDim( DraftDocument doc, Point2d center, double angle, double arcAngle, Point2d p1, Point2d p2, Point2d textPos, double value )
     { ShapeGroup g=new ShapeGroup(textPos);
       double r=center.distance(textPos);
       ArcShape a=new ArcShape(doc.getLineStyle());
       a.set(center, r, angle, arcAngle);
       a.setArrow1(new ArrowedShape.Arrow(ARROW_LENGTH, ARROW_WIDTH));
       a.setArrow2(new ArrowedShape.Arrow(ARROW_LENGTH, ARROW_WIDTH));
       g.add(a);
       addExtension(g, doc, p1, center.add(GeoMath.vector(angle, r)));
       addExtension(g, doc, p2, center.add(GeoMath.vector(angle+arcAngle, r)));
       // the text runs along the tangent of the arc at the text position
       g.add(text(doc, value, textPos, GeoMath.angle(center, textPos)+Math.PI/2));
       return g;
     }

    private static LineShape line( LineStyle pen, Point2d a, Point2d b )
     { LineShape l=new LineShape(pen);
       l.addPoint(a);
       l.addPoint(b);
       return l;
     }

    // no extension line when the measured point already lies on the dimension line
    private static void addExtension( ShapeGroup g, DraftDocument doc, Point2d from, Point2d to )
     { if ( from.distance(to)>1e-9 ) g.add(line(doc.getLineStyle(), from, to));
     }

    /**
     * The length in the document's unit, centered on pos and sitting on the line of the given
     * angle. An angle that would show the text upside down is turned by π.
     */
    private static TextPrimitive text( DraftDocument doc, double len, Point2d pos, double angle )
     { double v=doc.getPreferredUnit().convertTo(len*doc.getCoordinateSystem().getScale());
       TextPrimitive t=new TextPrimitive(pos);
       t.insertString(String.format("%.2f", v), "SansSerif", TEXT_SIZE);
       t.setHorizontalAnchoring(1);
       t.setVerticalAnchoring(6);
       angle=Math.IEEEremainder(angle, 2*Math.PI);
       if ( Math.abs(angle)>Math.PI/2+1e-9 ) angle+=Math.PI;
       t.transform(Transform2d.getRotateInstance(angle, pos.x, pos.y), true);
       return t;
     }
}
