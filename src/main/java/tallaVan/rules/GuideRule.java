/*
 * A rule of the guide tools. Guides are construction lines across the drawing and circles, drawn
 * with the light dashed "Guide" pen and inserted under the other shapes, in the root group, on the
 * guide parameters dialog's layer.
 */
package tallaVan.rules;

import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Unit;

import tallaVan.GeoMath;
import tallaVan.elements.CircleShape;
import tallaVan.elements.DraftShape;
import tallaVan.elements.LineShape;
import tallaVan.elements.LineStyle;

import java.awt.Color;
import java.awt.Toolkit;
import java.util.Vector;

public class GuideRule extends InsertShapeRule
{
  public GuideRule() {}

  // kept with the drawing so it is saved; a preview does not add it
  private LineStyle getGuidePen( boolean add )
   { Vector<LineStyle> ls=m_Document.getShapeSpace().getLineStyles();
     for ( LineStyle s : ls )
       if ( s.getName().equals("Guide") ) return s;
     double mm=Unit.MM.convertFrom(1);
     LineStyle s=new LineStyle("Guide", 0.1*mm, new double[] { 2*mm, 1*mm }, new Color(150, 180, 230));
     if ( add ) ls.add(s);
     return s;
   }

  /**
   * A line through p along v, reaching twice the drawing's diagonal each way.
   */
  protected void insertLineGuide( Point2d p, Point2d v, boolean tentative )
   { Rectangle2d r=m_Document.getShapeSpace().getDrawingSize();
     LineShape l=null;
     if ( v.length()>0 )
      { v=GeoMath.unitVector(v, 2*Math.hypot(r.getWidth(), r.getHeight()));
        l=new LineShape(getGuidePen(!tentative));
        l.addPoint(p.substract(v));
        l.addPoint(p.add(v));
      }
     insertGuide(l, tentative);
   }

  protected void insertCircleGuide( Point2d c, double r, boolean tentative )
   { CircleShape s=null;
     if ( c!=null && r>0 )
      { s=new CircleShape(getGuidePen(!tentative));
        s.set(c, r);
      }
     insertGuide(s, tentative);
   }

  // null: the points gave no guide (they coincide or lie on one line)
  private void insertGuide( DraftShape s, boolean tentative )
   { newShape=s;
     if ( tentative ) return;
     if ( s==null ) Toolkit.getDefaultToolkit().beep();
     else m_Document.insertNewShape("Insert Guide", m_Document.m_GuideParametersDialog.getInsertLayer(), s, true, true);
   }
}
