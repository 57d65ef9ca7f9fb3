package tallaVan;

import jApp.Point2d;

import tallaVan.elements.DraftShape;
import tallaVan.elements.LineShape;

import java.util.ArrayList;

// enters arguments into a drawing's solver as the view and the numeric entry panel do
public class SolverSteps implements ArgTypes
{
  protected DraftDocument doc=new DraftDocument(null);
  protected DraftRuleSolver s=doc.m_RuleSolver;

  protected void tool( Object a ) { ((RuleSet)a).onAction(); }

  protected boolean enter( DraftArgument a ) { s.addArg(a); return s.solve(); }

  protected boolean enter( int type, Object value ) { return enter(new DraftArgument("", null, type, value, false)); }

  protected boolean click( double x, double y ) { return enter(POINT, new Point2d(x, y)); }

  // a shape picked with P, as SnapCommands makes the argument
  protected boolean pick( DraftShape shape, double x, double y )
   { Point2d p=new Point2d(x, y);
     DraftArgument a=new DraftArgument("", shape, PICK_SHAPE, p, false);
     a.getDetails().point=p;
     if ( shape instanceof LineShape ) a.getDetails().segment=((LineShape)shape).getSegmentIndex(p);
     return enter(a);
   }

  protected ArrayList<DraftShape> shapes()
   { ArrayList<DraftShape> l=new ArrayList<DraftShape>();
     doc.getShapeSpace().getRootGroup().forEach(l::add);
     return l;
   }
}
