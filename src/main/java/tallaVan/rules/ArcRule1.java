/*
 * Arc tool: an arc by center, start point and end point, counterclockwise on screen, or
 * clockwise with the "clockwise" option. Drawing y points down, so a clockwise arc on screen has
 * a positive sweep.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.elements.ArcShape;

public class ArcRule1 extends InsertShapeRule
{
  public void solve( boolean tentative )
   { Point2d c=solver.getArgPoint2d("enter center point");
     Point2d p1=solver.getArgPoint2d("start point");
     Point2d p2=solver.getArgPoint2d("end point");
     solver.argsDone();
     ArcShape s=new ArcShape(m_Document.getLineStyle());
     s.set(c, p1, p2, getOption("clockwise", this));
     newShape=s;
     if ( !tentative ) m_Document.insertNewShape("Insert Arc", s);
   }
}
