/*
 * The commands of the Snap page. Below PARALLEL the kind is a point snap (none, end, reference,
 * grid, intersection, virtual intersection, center); from PARALLEL on it is the argument type a
 * picked shape carries. Candidates are the shapes of the active group, as deep as the snap depth
 * and on the layers the snap layer mode allows.
 */
package tallaVan.commands;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DraftArgument;
import tallaVan.DraftCommand;
import tallaVan.DraftDocument;
import tallaVan.DraftRuleSolver;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;
import tallaVan.ShapeMath;
import tallaVan.elements.ArcShape;
import tallaVan.elements.CircleShape;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.DraftShape;
import tallaVan.elements.Layer;
import tallaVan.elements.LineShape;
import tallaVan.elements.ReferenceMark;
import tallaVan.elements.ShapeGroup;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SnapCommands extends DraftCommand implements ArgTypes
{
  private static final int NONE=0, END=1, REF=2, GRID=3, CROSS=4, VCROSS=5, CENTER=6;
  private int m_Kind;

  private SnapCommands( DraftDocument doc, String name, String icon, int kind )
   { super(doc, name, icon);
     m_Kind=kind;
   }

  public static void create( DraftDocument doc, DraftRuleSolver s )
   { s.m_NoSnapCommand=add(s, new SnapCommands(doc, "No Snap", "snapnone", NONE));
     s.m_SnapEndCommand=add(s, new SnapCommands(doc, "Snap End", "snapend", END));
     s.m_SnapRefCommand=add(s, new SnapCommands(doc, "Snap Reference", "snapref", REF));
     s.m_SnapGridCommand=add(s, new SnapCommands(doc, "Snap Grid", "snapgrid", GRID));
     s.m_SnapIntersectionCommand=add(s, new SnapCommands(doc, "Snap Intersection", "snapintersection", CROSS));
     s.m_SnapVIntersectionCommand=add(s, new SnapCommands(doc, "Snap Virtual Intersection", "snapvintersection", VCROSS));
     s.m_SnapCenterCommand=add(s, new SnapCommands(doc, "Snap Center", "snapcenter", CENTER));
     s.m_SnapTangentToCommand=add(s, new SnapCommands(doc, "Snap To Tangent", "snaptangent", TANGENT_TO));
     s.m_SnapParallelCommand=add(s, new SnapCommands(doc, "Snap Parallel", "snapparallel", PARALLEL));
     s.m_SnapExtendsToCommand=add(s, new SnapCommands(doc, "Snap Extends To", "snapextends", EXTEND_TO));
     s.m_SnapOrthogonalToCommand=add(s, new SnapCommands(doc, "Snap Orthogonal", "snaportho", ORTHOGONAL_TO));
     s.m_PickShapeCommand=add(s, new SnapCommands(doc, "Pick Shape", "pickshape", PICK_SHAPE));
     doc.getActiveCommandVariable().setValue(s.m_NoSnapCommand);
   }

  private static DraftCommand add( DraftRuleSolver s, DraftCommand c )
   { s.m_Commands.add(c);
     return c;
   }

  public DraftArgument createArgument( Point2d p, double tolerance )
   { if ( m_Kind<PARALLEL )
      { Point2d q=snapPoint(p, tolerance);
        return q==null ? null : new DraftArgument("", null, POINT, q, false);
      }
     List<DraftShape> under=under(p, tolerance);
     if ( under.isEmpty() ) return null;
     DraftShape s=under.get(0);
     DraftArgument a=new DraftArgument("", s, m_Kind, p, false);
     RuleArgDetails d=a.getDetails();
     d.point=p;
     d.segment=s instanceof LineShape l ? l.getSegmentIndex(p) : 0;
     return a;
   }

  private Point2d snapPoint( Point2d p, double tolerance )
   { if ( m_Kind==NONE ) return p;
     if ( m_Kind==GRID ) return m_Document.getGrid()==null ? p : m_Document.getGrid().snap(p);
     CoordinateSystem cs=m_Document.getCoordinateSystem();
     Point2d best=null;
     if ( m_Kind==CROSS )
      { List<DraftShape> u=under(p, tolerance);
        for ( int i=0; i<u.size(); i++ )
          for ( int j=i+1; j<u.size(); j++ )
           { best=nearer(p, best, cross(p, u.get(i), u.get(j)));
             best=nearer(p, best, cross(p, u.get(j), u.get(i)));
           }
      }
     else if ( m_Kind==VCROSS )
      { // the two segments nearest p, of any lines
        GeoMath.Line a=null, b=null;
        double da=Double.MAX_VALUE, db=da;
        for ( DraftShape s : candidates() )
          if ( s instanceof LineShape l )
            for ( int i=0; i<segments(l); i++ )
             { GeoMath.Line g=l.getSegment(i);
               double d=distance(g, p);
               if ( d<da ) { b=a; db=da; a=g; da=d; }
               else if ( d<db ) { b=g; db=d; }
             }
        Point2d[] hits=b==null ? null : GeoMath.intersect(a, b);
        best=hits==null ? null : hits[0];
      }
     else
       for ( DraftShape s : candidates() )
         if ( m_Kind!=REF || s instanceof ReferenceMark )
          { Point2d q=s.snapToPoint(m_Kind==CENTER ? SnapMode.SNAP_TO_CENTER : SnapMode.SNAP_TO_END, cs.toUCS(p), cs, false);
            best=nearer(p, best, q==null ? null : cs.toWCS(q));
          }
     return best!=null && best.distance(p)<=tolerance ? best : null;
   }

  private static Point2d nearer( Point2d p, Point2d a, Point2d b )
   { return b==null || a!=null && a.distance(p)<=b.distance(p) ? a : b;
   }

  // ShapeMath takes the pairs in one order only
  private static Point2d cross( Point2d p, DraftShape a, DraftShape b )
   { if ( a instanceof LineShape l )
      { if ( b instanceof LineShape m ) return ShapeMath.calculateIntersection(p, l, m);
        if ( b instanceof ArcShape m ) return ShapeMath.calculateIntersection(p, l, m);
        if ( b instanceof CircleShape m ) return ShapeMath.calculateIntersection(p, l, m);
      }
     if ( a instanceof ArcShape l )
      { if ( b instanceof ArcShape m ) return ShapeMath.calculateIntersection(p, l, m);
        if ( b instanceof CircleShape m ) return ShapeMath.calculateIntersection(p, l, m);
      }
     if ( a instanceof CircleShape l && b instanceof CircleShape m ) return ShapeMath.calculateIntersection(p, l, m);
     return null;
   }

  private static int segments( LineShape l )
   { return l.isClosedPath() ? l.getPointCount() : l.getPointCount()-1;
   }

  private static double distance( GeoMath.Line g, Point2d p )
   { return Line2D.ptSegDist(g.getP1().x, g.getP1().y, g.getP2().x, g.getP2().y, p.x, p.y);
   }

  // Lines by their segments; other outlines only say whether they meet a square around p, so the
  // square is halved a few times to rank them. More than tolerance means missed. A group's
  // outline is its whole box, so it ranks after the shapes in it.
  private static double distance( DraftShape s, Point2d p, double tolerance )
   { if ( s instanceof LineShape l )
      { double d=Double.MAX_VALUE;
        for ( int i=0; i<segments(l); i++ ) d=Math.min(d, distance(l.getSegment(i), p));
        return d;
      }
     Shape o=s.getOutline();
     double r=2*tolerance;
     while ( r>tolerance/16 && o!=null && o.intersects(p.x-r/2, p.y-r/2, r, r) )
      { r/=2;
        if ( s instanceof ShapeGroup ) break;
      }
     return r;
   }

  // the candidates within tolerance of p, nearest first
  private List<DraftShape> under( Point2d p, double tolerance )
   { List<DraftShape> l=new ArrayList<DraftShape>();
     for ( DraftShape s : candidates() )
       if ( distance(s, p, tolerance)<=tolerance ) l.add(s);
     l.sort(Comparator.comparingDouble(s -> distance(s, p, tolerance)));
     return l;
   }

  private List<DraftShape> candidates()
   { List<DraftShape> l=new ArrayList<DraftShape>();
     long depth=(Long)m_Document.m_SnapGroupMode.getValue();
     collect(m_Document.getShapeSpace().getActiveGroup(), depth>=3 ? Integer.MAX_VALUE : (int)depth, l);
     return l;
   }

  private void collect( ShapeGroup g, int depth, List<DraftShape> l )
   { for ( DraftShape s : g )
       if ( snaps(s) )
        { l.add(s);
          if ( depth>1 && s instanceof ShapeGroup h ) collect(h, depth-1, l);
        }
   }

  // hidden layers never snap, and with snap layer 1 only the current one; a group has no layer
  // and snaps when something in it does
  private boolean snaps( DraftShape s )
   { if ( s instanceof ShapeGroup g )
      { for ( DraftShape c : g ) if ( snaps(c) ) return true;
        return false;
      }
     Layer layer=s.getLayer();
     return layer==null || layer.isVisible() && (m_Document.m_SnapLayerMode.getValue().equals(2L) || layer==m_Document.getCurrentLayer());
   }
}
