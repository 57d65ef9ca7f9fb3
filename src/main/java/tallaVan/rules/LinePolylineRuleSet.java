/*
 * The Polyline and Spline tools: each click adds a point to a LineShape that is inserted when it
 * is ended or closed (right-click menu), or when the tool is left.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.DraftDocument;
import tallaVan.DraftRule;
import tallaVan.elements.DraftShape;
import tallaVan.elements.LineShape;

import java.awt.Graphics2D;

import javax.swing.Action;

public class LinePolylineRuleSet extends PolylineRuleSet
{
  private DraftDocument m_Document;
  private boolean m_Spline;
  private LineShape m_Line;
  private Point2d m_Cursor;

  public LinePolylineRuleSet( DraftDocument doc, String icon, boolean spline )
   { super(doc, icon);
     m_Document=doc;
     m_Spline=spline;
     // the menu actions were named before m_Spline was set
     endPolyLineAction.putValue(Action.NAME, "End "+getShapeName());
     closePolyLineAction.putValue(Action.NAME, "Close "+getShapeName());
     add(new DraftRule()
      { public void solve( boolean tentative )
         { Point2d p1=solver.getArgPoint2d("enter start point");
           Point2d p2=solver.getArgPoint2d("enter next point");
           solver.argsDone();
           m_Cursor=tentative ? p2 : null;
           if ( tentative ) return;
           if ( m_Line==null )
            { createPolyline();
              addPoint(p1);
            }
           addPoint(p2);
         }
      });
   }

  public String getShapeName() { return m_Spline ? "Spline" : "Polyline"; }

  public void createPolyline()
   { m_Line=new LineShape(m_Document.getLineStyle());
     m_Line.setSpline(m_Spline);
   }

  public DraftShape getPolyline() { return m_Line; }

  public void endPolyline( boolean closed )
   { LineShape l=m_Line;
     m_Line=null;
     m_Cursor=null;
     if ( l==null || l.getPointCount()<2 ) return;
     if ( closed ) l.closePolyline();
     m_Document.insertNewShape("Insert "+getShapeName(), l);
   }

  public int getPointCount() { return m_Line==null ? 0 : m_Line.getPointCount(); }
  public Point2d getPoint( int i ) { return m_Line.getPoint(i); }
  public void addPoint( Point2d p ) { m_Line.addPoint(p); }

  // the line so far and, while the mouse moves, its next segment
  public void paint( Graphics2D g2 )
   { LineShape l=new LineShape(m_Document.getLineStyle());
     l.setSpline(m_Spline);
     for ( int i=0; i<getPointCount(); i++ ) l.addPoint(getPoint(i));
     if ( m_Cursor!=null && tentative ) l.addPoint(m_Cursor);
     l.paint(g2, m_Document.getAsNewContext(), null);
   }
}
