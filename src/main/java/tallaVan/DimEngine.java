/*
 * Builds dimension shapes: a group of a dimension line or arc with arrowheads at both ends, the
 * extension lines from the measured points, and the measured length or angle as a text. The
 * sizes and decimals come from the document's dimension parameters dialog. The shapes are not put
 * into any space; the caller inserts them.
 */
package tallaVan;

import jApp.Point2d;
import jApp.Transform2d;
import jApp.Unit;

import tallaVan.dialogs.DimParametersDialog;
import tallaVan.elements.ArcShape;
import tallaVan.elements.ArrowedShape;
import tallaVan.elements.DraftShape;
import tallaVan.elements.LineShape;
import tallaVan.elements.LineStyle;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.TextPrimitive;

public class DimEngine
{
    // measures the dimension line dp1-dp2, which may be a projection of mp1-mp2 (horizontal, vertical)
    public static ShapeGroup createRadiusDim( DraftDocument doc, Point2d dp1, Point2d dp2, Point2d mp1, Point2d mp2, Point2d textPos )
     { ShapeGroup g=new ShapeGroup(textPos);
       LineShape l=line(doc.getLineStyle(), dp1, dp2);
       arrows(doc, l);
       g.add(l);
       addExtension(g, doc, mp1, dp1);
       addExtension(g, doc, mp2, dp2);
       g.add(text(doc, length(doc, dp1.distance(dp2)), textPos, GeoMath.angle(dp1, dp2)));
       return g;
     }

    public static DraftShape createArcDim( DraftDocument doc, Point2d center, double angle, double arcAngle, Point2d p1, Point2d p2, Point2d textPos, double value )
     { return arcDim(doc, center, angle, arcAngle, p1, p2, textPos, length(doc, value));
     }

    // as createArcDim, measuring the sweep in the document's angle unit
    public static DraftShape createAngleDim( DraftDocument doc, Point2d center, double angle, double arcAngle, Point2d p1, Point2d p2, Point2d textPos )
     { Unit u=doc.getPreferredAngleUnit();
       String s=String.format("%."+doc.m_DimParametersDialog.getDecimals()+"f", u.convertTo(Math.abs(arcAngle)));
       return arcDim(doc, center, angle, arcAngle, p1, p2, textPos, s+u.getName());
     }

    private static DraftShape arcDim( DraftDocument doc, Point2d center, double angle, double arcAngle, Point2d p1, Point2d p2, Point2d textPos, String value )
     { ShapeGroup g=new ShapeGroup(textPos);
       double r=center.distance(textPos);
       ArcShape a=new ArcShape(doc.getLineStyle());
       a.set(center, r, angle, arcAngle);
       arrows(doc, a);
       g.add(a);
       addExtension(g, doc, p1, center.add(GeoMath.vector(angle, r)));
       addExtension(g, doc, p2, center.add(GeoMath.vector(angle+arcAngle, r)));
       // the text runs along the tangent of the arc at the text position
       g.add(text(doc, value, textPos, GeoMath.angle(center, textPos)+Math.PI/2));
       return g;
     }

    private static void arrows( DraftDocument doc, ArrowedShape s )
     { DimParametersDialog d=doc.m_DimParametersDialog;
       s.setArrow1(new ArrowedShape.Arrow(d.getArrowLength(), d.getArrowWidth()));
       s.setArrow2(new ArrowedShape.Arrow(d.getArrowLength(), d.getArrowWidth()));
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

    // the length in the document's unit
    private static String length( DraftDocument doc, double len )
     { double v=doc.getPreferredUnit().convertTo(len*doc.getCoordinateSystem().getScale());
       return String.format("%."+doc.m_DimParametersDialog.getDecimals()+"f", v);
     }

    /**
     * The value centered on pos and sitting on the line of the given angle. An angle that would
     * show the text upside down is turned by π.
     */
    private static TextPrimitive text( DraftDocument doc, String value, Point2d pos, double angle )
     { TextPrimitive t=new TextPrimitive(pos);
       t.insertString(value, "SansSerif", (int)Math.round(doc.m_DimParametersDialog.getTextSize()));
       t.setHorizontalAnchoring(1);
       t.setVerticalAnchoring(6);
       angle=Math.IEEEremainder(angle, 2*Math.PI);
       if ( Math.abs(angle)>Math.PI/2+1e-9 ) angle+=Math.PI;
       t.transform(Transform2d.getRotateInstance(angle, pos.x, pos.y), true);
       return t;
     }
}
