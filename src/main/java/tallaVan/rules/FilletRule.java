/*
 * Radius fillet and chamfer: rounds the corner between two picked line segments with an arc of
 * the fillet parameters' radius, or cuts it with a line at their two distances from the corner.
 * Both segments are trimmed or extended to the new shape; the corner kept is the one the picks
 * lie in. Parallel segments are refused.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;
import tallaVan.dialogs.FilletParametersDialog;
import tallaVan.elements.ArcShape;
import tallaVan.elements.LineShape;

import java.awt.Graphics2D;
import java.awt.Toolkit;

public class FilletRule extends InsertShapeRule
{
  // a picked segment seen from the corner x: u points from x toward the pick, k is the index of
  // the segment's end that moves (the one nearer to x), f the other end at reach from x along u
  private static class Leg
   { Point2d u, f;
     int k;
     double reach;

     Leg( LineShape l, RuleArgDetails d, Point2d x )
      { GeoMath.Line seg=l.getSegment(d.segment);
        Point2d a=seg.getP1(), b=seg.getP2(), v=GeoMath.unitVector(b.substract(a));
        u=v.scale(Math.signum(dot(d.point.substract(x), v)));
        boolean aNear=dot(a.substract(x), u)<dot(b.substract(x), u);
        k=aNear ? d.segment : (d.segment+1)%l.getPointCount();
        f=aNear ? b : a;
        reach=dot(f.substract(x), u);
      }
   }

  private boolean m_Chamfer;
  private LineShape m_Trim1, m_Trim2;

  public FilletRule( boolean chamfer )
   { m_Chamfer=chamfer;
   }

  private static double dot( Point2d a, Point2d b ) { return a.x*b.x+a.y*b.y; }

  // a line from p to q drawn like the line pen
  private static LineShape line( LineShape pen, Point2d p, Point2d q )
   { LineShape l=new LineShape(pen.getLineStyle());
     l.addPoint(p);
     l.addPoint(q);
     return l;
   }

  public void solve( boolean tentative )
   { RuleArgDetails d1=new RuleArgDetails(), d2=new RuleArgDetails();
     LineShape l1=solver.getArgLine(ArgTypes.PICK_SHAPE, "pick first line", d1);
     LineShape l2=solver.getArgLine(ArgTypes.PICK_SHAPE, "pick second line", d2);
     solver.argsDone();
     newShape=null;
     Point2d[] x=GeoMath.intersect(l1.getSegment(d1.segment), l2.getSegment(d2.segment));
     Leg a=x==null ? null : new Leg(l1, d1, x[0]), b=x==null ? null : new Leg(l2, d2, x[0]);
     FilletParametersDialog params=m_Document.m_FilletParametersDialog;
     double h=x==null ? 0 : Math.acos(Math.max(-1, Math.min(1, dot(a.u, b.u))))/2, r=params.getRadius();
     double e1=m_Chamfer ? params.getDistance1() : r/Math.tan(h), e2=m_Chamfer ? params.getDistance2() : e1;
     // parallel, a pick on the corner, or a corner too large for a segment
     if ( x==null || a.reach<=0 || b.reach<=0 || a.reach<e1 || b.reach<e2 )
      { if ( !tentative ) Toolkit.getDefaultToolkit().beep();
        return;
      }
     Point2d t1=x[0].add(a.u.scale(e1)), t2=x[0].add(b.u.scale(e2));
     if ( m_Chamfer ) newShape=line(l1, t1, t2);
     else
      { Point2d c=x[0].add(GeoMath.unitVector(a.u.add(b.u), r/Math.sin(h)));
        double s=GeoMath.angle(c, t1), d=GeoMath.arcAngle(s, GeoMath.angle(c, t2), true);
        ArcShape arc=new ArcShape(l1.getLineStyle());
        arc.set(c, r, s, d>Math.PI ? d-2*Math.PI : d);
        newShape=arc;
      }
     m_Trim1=line(l1, t1, a.f);
     m_Trim2=line(l2, t2, b.f);
     if ( tentative ) return;
     boolean corner=l1==l2 && a.k==b.k;
     // a chamfer of one line's corner is the segment between the two new points
     if ( !(corner && m_Chamfer) && !t1.equals(t2) ) m_Document.insertAfter(newShape, l1, null);
     if ( corner ) cutCorner(l1, a.k, a.k==d1.segment ? t2 : t1, a.k==d1.segment ? t1 : t2);
     else
      { move(l1, a.k, t1);
        move(l2, b.k, t2);
      }
     m_Document.markDirty(m_Chamfer ? "Chamfer" : "Radius Fillet");
   }

  private static void move( LineShape l, int k, Point2d p )
   { Point2d[] h=l.getHandles();
     h[k]=p;
     l.setHandles(h, k);
   }

  // Two segments of one line meet at its point k: in ends the segment that runs into k, out
  // starts the other. A chamfer puts both in k's place; a fillet opens the line there and the
  // part after k goes on in a new line (all of a closed line, which is removed).
  private void cutCorner( LineShape l, int k, Point2d in, Point2d out )
   { move(l, k, in);
     if ( m_Chamfer )
      { l.insertPoint(k+1, out);
        return;
      }
     int n=l.getPointCount();
     boolean closed=l.isClosedPath();
     LineShape m=line(l, out, l.getPoint((k+1)%n));
     for ( int i=k+2; i<(closed ? k+n : n); i++ ) m.addPoint(l.getPoint(i%n));
     if ( closed ) m.addPoint(in);
     m_Document.insertAfter(m, l, null);
     if ( closed ) m_Document.remove(l);
     else
       for ( int i=n-1; i>k; i-- ) l.removePoint(i);
   }

  public void paint( Graphics2D g )
   { super.paint(g);
     if ( newShape==null ) return;
     m_Trim1.paint(g, m_Document.getAsNewContext(), null);
     m_Trim2.paint(g, m_Document.getAsNewContext(), null);
   }
}
