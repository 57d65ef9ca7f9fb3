/*
 * Circle tool: a circle by its center and a point on it.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.elements.CircleShape;

public class CircleRule1 extends InsertShapeRule
{
  public void solve( boolean tentative )
   { Point2d c=solver.getArgPoint2d("enter center point");
     Point2d p=solver.getArgPoint2d("point on circle");
     solver.argsDone();
     CircleShape s=new CircleShape(m_Document.getLineStyle());
     s.set(c, p);
     newShape=s;
     if ( !tentative ) m_Document.insertNewShape("Insert Circle", s);
   }
}
