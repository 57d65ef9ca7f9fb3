/*
 * Checks the dimension tools: aligned, horizontal and vertical length dimensions, the angle
 * dimension between two picked lines, and the text size taken from the dimension dialog. Each
 * dimension ends up as a shape group at the end of the shape list. The helpers pull the text or
 * arc out of that group and format expected values in the document's preferred units to two
 * decimals, so they compare directly with the label.
 */
package tallaVan.rules;

import static org.junit.jupiter.api.Assertions.*;

import jApp.Point2d;

import tallaVan.SolverSteps;
import tallaVan.elements.*;

import org.junit.jupiter.api.Test;

class DimensionToolsTest extends SolverSteps
{
  /**
   * Builds a two-point line without inserting it and picks it at its first point, returning what
   * the pick returns.
   */
  boolean pickLine( double x1, double y1, double x2, double y2 )
   { LineShape l=new LineShape(doc.getLineStyle());
     l.addPoint(new Point2d(x1, y1));
     l.addPoint(new Point2d(x2, y2));
     return pick(l, x1, y1);
   }

  <T> T last( Class<T> c )
   { for ( DraftShape d : (ShapeGroup)shapes().get(shapes().size()-1) ) if ( c.isInstance(d) ) return c.cast(d);
     return null;
   }

  String text() { return last(TextPrimitive.class).getText(); }
  String len( double pt ) { return String.format("%.2f", doc.getPreferredUnit().convertTo(pt)); }
  String deg( double a ) { return String.format("%.2f", doc.getPreferredAngleUnit().convertTo(a))+doc.getPreferredAngleUnit().getName(); }

  @Test
  void lengthDimensionsMeasureAlignedHorizontallyAndVertically()
   { tool(s.m_DimensionLengthAction);
     click(0, 0);
     click(60, 80);
     // (0,0) to (60,80) is a 6-8-10 triangle scaled by 10, so it is 100 long.
     assertTrue(click(-40, 30));
     assertEquals(len(100), text());   // "35.28" in mm
     tool(s.m_DimensionLength2Action);
     // Picking the line gives its x span, 60.
     assertFalse(pickLine(0, 0, 60, 80));
     assertTrue(click(30, 120));
     assertEquals(len(60), text());
     tool(s.m_DimensionLength3Action);
     click(0, 0);
     click(60, 80);
     // The vertical tool measures the y span, 80.
     assertTrue(click(100, 40));
     assertEquals(len(80), text());
     // the vertical tool keeps the arc length
     ArcShape arc=new ArcShape(doc.getLineStyle());
     // Radius 50 and an arc angle of 1 radian give an arc length of 50·1=50.
     arc.set(new Point2d(), 50, 0, 1);
     click(60, 30);
     assertTrue(pick(arc, 50, 0));
     assertEquals(len(50), text());
     assertEquals(4, shapes().size());
     doc.getShapeSpace().getUndoer().undo();
     assertEquals(3, shapes().size());
   }

  @Test
  void angleDimensionSpansTheQuadrantOfTheTextPosition()
   { tool(s.m_DimensionAngleAction);
     pickLine(0, 0, 100, 0);
     pickLine(0, 0, 100, 100);
     // The lines run at 0 and π/4, and the text point lies between them, so the label reads π/4
     // and the arc's middle sits at π/8.
     assertTrue(click(50, 20));
     assertEquals(deg(Math.PI/4), text());
     ArcShape a=last(ArcShape.class);
     // IEEEremainder wraps the middle angle into (-π, π] whichever way the arc sweeps.
     assertEquals(Math.PI/8, Math.IEEEremainder(a.getAngle()+a.getArcAngle()/2, 2*Math.PI), 1e-9);
     pickLine(0, 0, 100, 0);
     pickLine(0, 0, 100, 100);
     // A text point left of the vertical takes the other quadrant: π-π/4=3π/4, with its middle at
     // π/4+3π/8=5π/8.
     assertTrue(click(-50, 20));
     assertEquals(deg(3*Math.PI/4), text());
     a=last(ArcShape.class);
     assertEquals(5*Math.PI/8, Math.IEEEremainder(a.getAngle()+a.getArcAngle()/2, 2*Math.PI), 1e-9);
     // The radius is the text point's distance from the crossing: √(50²+20²)=10√29.
     assertEquals(50*Math.sqrt(29)/5, a.getRadius(), 1e-9);
   }

  @Test
  void parallelLinesAreRefused()
   { tool(s.m_DimensionAngleAction);
     pickLine(0, 0, 100, 0);
     assertFalse(pickLine(0, 10, 100, 10));
     assertTrue(s.getPrompt().contains("parallel"));
     assertFalse(click(50, 20));
     assertTrue(shapes().isEmpty());
     // another line is taken in its place
     pickLine(0, 0, 0, 100);
     assertTrue(click(50, 20));
     assertEquals(deg(Math.PI/2), text());
   }

  @Test
  void dialogTextSizeReachesTheDimension() throws Exception
   { java.lang.reflect.Field f=doc.m_DimParametersDialog.getClass().getDeclaredField("m_TextSize");
     f.setAccessible(true);
     f.set(doc.m_DimParametersDialog, 20.0);
     tool(s.m_DimensionLengthAction);
     click(0, 0);
     click(60, 80);
     click(-40, 30);
     assertEquals(20, last(TextPrimitive.class).getSize());
   }
}
