/*
 * Ellipse and Ellipse Arc tools: center, end of the first axis and a point at the second half
 * axis' distance from the first axis line; for an arc then its start and end point, taken about
 * the center and joined counterclockwise on screen.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.elements.EllipseShape;

public class EllipseRule1 extends InsertShapeRule
{
  private boolean m_Arc;

  public EllipseRule1( boolean arc ) { m_Arc=arc; }

  public void solve( boolean tentative )
   { Point2d c=solver.getArgPoint2d("enter center point");
     Point2d a=solver.getArgPoint2d("end of first axis");
     Point2d b=solver.getArgPoint2d("second half axis");
     Point2d from=m_Arc ? solver.getArgPoint2d("start point") : null;
     Point2d to=m_Arc ? solver.getArgPoint2d("end point") : null;
     solver.argsDone();
     EllipseShape s=new EllipseShape(m_Document.getLineStyle());
     s.set(c, a, b, from, to);
     newShape=s;
     if ( !tentative ) m_Document.insertNewShape(m_Arc ? "Insert Ellipse Arc" : "Insert Ellipse", s);
   }
}
