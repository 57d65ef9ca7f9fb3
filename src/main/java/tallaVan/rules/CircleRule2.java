/*
 * Circle tool: a circle by its center and a typed radius, taken from an argument of the given
 * type (RADIUS, or LENGTH in a second rule).
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.elements.CircleShape;

public class CircleRule2 extends InsertShapeRule
{
  private int m_Type;

  public CircleRule2( int type ) { m_Type=type; }

  public void solve( boolean tentative )
   { Point2d c=solver.getArgPoint2d("enter center point");
     double r=(Double)solver.getArg(m_Type, "enter radius").getValue();
     solver.argsDone();
     newShape=null;
     if ( r<=0 ) return;
     CircleShape s=new CircleShape(m_Document.getLineStyle());
     s.set(c, r);
     newShape=s;
     if ( !tentative ) m_Document.insertNewShape("Insert Circle", s);
   }
}
