/*
 * Runs the active tool (a RuleSet) against the arguments entered so far. A rule asks for its
 * arguments in order through the getArg methods (a picked shape of the asked class may come from a
 * later place); while the next one is missing the rule is stopped and its prompt shown, and when it
 * has another type the next rule is tried. solve commits the first rule that gets all it needs;
 * solveTentative previews with the cursor as the last argument.
 */
package tallaVan;

import jApp.DocumentView;
import jApp.Point2d;

import tallaVan.elements.ArcShape;
import tallaVan.elements.CircleShape;
import tallaVan.elements.DraftShape;
import tallaVan.elements.LineShape;
import tallaVan.rules.*;

import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Arguments are matched by exceptions. Each getArg call reads the next untaken argument, and a
 * Stop thrown from deep inside a rule's solve unwinds it. The Stop's prompt and type tell the
 * window what to enter next and tell DraftCommand.snap which pick to offer. The per-try state,
 * m_ArgIndex and m_Taken, is reset before each rule runs.
 */
public class DraftRuleSolver implements ArgTypes
{
  // thrown to stop a rule: with a prompt when an argument is missing, without when it mismatches
  private static class Stop extends RuntimeException
   { String m_Prompt;
     int m_Type;
     Stop( String prompt, int type )
      { super(null, null, false, false);
        m_Prompt=prompt;
        m_Type=type;
      }
   }
  /**
   * One shared instance, told apart from prompt Stops by identity in solve and solveTentative; its
   * null prompt is never shown.
   */
  private static final Stop MISMATCH=new Stop(null, 0);

  private DraftDocument m_Document;
  /**
   * The arguments entered so far, in entry order; solveTentative appends the cursor argument only
   * for the time of its preview.
   */
  private ArrayList<DraftArgument> m_Args=new ArrayList<DraftArgument>();
  /**
   * Position of the next argument to read, restarted at 0 before each rule is tried.
   */
  private int m_ArgIndex;
  /**
   * Bit i set means m_Args.get(i) has already been read out of order, so next skips it.
   */
  private BitSet m_Taken=new BitSet();  // picks a rule took out of their place
  /**
   * m_PreviousRuleSet is the tool that was active before the current one; it changes only when a
   * different tool becomes active.
   */
  private RuleSet m_ActiveRuleSet, m_PreviousRuleSet;
  /**
   * The rule that completed with the cursor argument, whose preview paint draws; null when no rule
   * did.
   */
  private DraftRule m_TentativeRule;
  /**
   * Kept so that solve and the no-argument solveTentative can preview again with the same cursor.
   */
  private DraftArgument m_Cursor;
  private String m_Prompt="";
  /**
   * The type asked for by the first rule waiting for an argument; DraftCommand.snap reads it to
   * switch to the matching pick command.
   */
  private int m_ExpectedType=POINT;
  private ArrayList<ChangeListener> m_Listeners=new ArrayList<ChangeListener>();

  public Vector<DraftCommand> m_Commands=new Vector<DraftCommand>();
  public DraftCommand m_NoSnapCommand, m_SnapEndCommand, m_SnapRefCommand, m_SnapGridCommand, m_SnapIntersectionCommand,
      m_SnapVIntersectionCommand, m_SnapCenterCommand, m_SnapTangentToCommand, m_SnapParallelCommand,
      m_SnapExtendsToCommand, m_SnapOrthogonalToCommand, m_PickShapeCommand;
  public NumericEntryHandler m_NumericEntryHandler;
  public RuleSet m_SelectAction;
  public DraftAction m_MoveAction, m_DeleteAction2, m_RotateAction, m_CopyOneAction, m_PasteOneAction,
      m_PasteOnLineAction, m_PasteOnArcAction, m_PasteOnGridAction, m_RescaleAction, m_PointmirrorAction,
      m_LineMirrorAction, m_HorizontalguideAction, m_VerticalguideAction, m_FreeguideAction, m_CircleGuide1Action,
      m_Circleguide2Action, m_CircleGuide3Action, m_RefmarkAction, m_Refmarkdiv2Action, m_RefmarkdivnAction,
      m_RefmarkarcnAction, m_RefmarkrectAction, m_LineAction, m_PolylineAction1, m_SplineAction1, m_PolyPlusAction,
      m_PolyMinusAction, m_Arc1Action, m_Arc3Action, m_EllipseArc1Action, m_Circle1Action, circle2Action,
      m_Circle3Action, m_Ellipse1Action, m_RectangleAction, textAction, m_TrimAction, m_SplitAction,
      m_PolySplitAction, m_RadiusFilletAction, m_ChamferAction, m_DimensionLengthAction, m_DimensionLength2Action,
      m_DimensionLength3Action, m_DimensionAngleAction, m_DimensionDiameterAction1, m_DimensionDiameterAction2,
      m_DimensionRadiusAction1, m_DimensionRadiusAction2;
  public RuleSet m_OriginAction, m_GridOriginAction, m_RepoBackGroundAction;
  public Action m_HatchAction, m_EditGroupAction, m_ExitGroupAction, m_ExitAllGroupsAction, m_GroupItemsAction,
      m_UngroupItemsAction, m_DeleteAction, m_SelectAllAction;

  public DraftRuleSolver( DraftDocument doc )
   { m_Document=doc;
     // Set first, so the document already refers to this solver while the objects below are built.
     doc.m_RuleSolver=this;
     m_NumericEntryHandler=new NumericEntryHandler(doc);
     // Within each rule set, the order of add is the order in which solve and solveTentative try
     // the rules. The first rule that gets all its arguments wins, so an earlier rule takes
     // precedence when two rules fit the same input.
     m_SelectAction=ruleSet("select", true).add(new StretchRule());
     m_MoveAction=ruleSet("move", true).add(new MoveRule1()).add(new MoveRule2());
     m_RotateAction=ruleSet("rotate", true).add(new RotateRule1()).add(new RotateRule2());
     m_RescaleAction=ruleSet("rescale", true).add(new RescaleRule1()).add(new RescaleRule2()).add(new RescaleRule3());
     // addOption names the options that rules read through DraftRule.getOption.
     m_PointmirrorAction=ruleSet("pointmirror", true).add(new PointMirrorRule()).addOption("duplicate");
     m_LineMirrorAction=ruleSet("linemirror", true).add(new LineMirrorRule()).addOption("duplicate");
     m_Refmarkdiv2Action=ruleSet("refmarkdiv2", true).add(new RefMarkDiv2());
     m_RefmarkdivnAction=ruleSet("refmarkdivn", true).add(new RefMarkDivnRule()).add(new RefMarkDivnRule2()).addOption("divide");
     m_RefmarkarcnAction=ruleSet("refmarkarcn", true).add(new RefMarkArcnRule(0)).add(new RefMarkArcnRule(1))
         .add(new RefMarkArcnRule(2)).add(new RefMarkArcnRule(3)).add(new RefMarkArcnRule(4)).addOption("clockwise").addOption("divide");
     m_RefmarkrectAction=ruleSet("refmarkrect", true).add(new RefMarkRectRule());
     m_LineAction=ruleSet("line", true).add(new LineRule4()).add(new LineRule1()).add(new LineRule7()).add(new LineRule3())
         .add(new LineRule8()).add(new LineRule5_1()).add(new LineRule5_2()).add(new LineRule6_1())
         .add(new LineRule6_2()).add(new LineRule6_3()).add(new LineRule10_1()).add(new LineRule10_2())
         .addOption("freeangle");
     m_PolylineAction1=new LinePolylineRuleSet(doc, "polyline", false);
     m_PolyPlusAction=ruleSet("polyplus", true).add(new VertexPlusRule());
     m_PolyMinusAction=ruleSet("polyminus", true).add(new VertexMinusRule());
     m_PolySplitAction=ruleSet("polysplit", true).add(new VertexSplitRule());
     m_RectangleAction=ruleSet("rectangle", true).add(new RectRule2()).add(new RectRule1());
     m_TrimAction=ruleSet("trim", true).add(new SplitRule1(false)).add(new SplitRule2(false)).add(new SplitRule3_1(false))
         .add(new SplitRule3_2(false)).add(new SplitRule3_3(false)).add(new SplitRule3_4(false))
         .add(new SplitRule3_5(false)).add(new SplitRule3_6(false));
     m_SplitAction=ruleSet("split", true).add(new SplitRule1(true)).add(new SplitRule2(true)).add(new SplitRule3_1(true))
         .add(new SplitRule3_2(true)).add(new SplitRule3_3(true)).add(new SplitRule3_4(true))
         .add(new SplitRule3_5(true)).add(new SplitRule3_6(true));
     m_DimensionDiameterAction1=ruleSet("diameter1", true).add(new RadiusRule2()).add(new RadiusRule5());
     m_DimensionDiameterAction2=ruleSet("diameter2", true).add(new RadiusRule4()).add(new RadiusRule6());
     m_DimensionRadiusAction1=ruleSet("radius1", true).add(new RadiusRule3());
     m_DimensionRadiusAction2=ruleSet("radius2", true).add(new RadiusRule1());
     m_DimensionLength3Action=ruleSet("length3", true).add(new LengthRule1(2)).add(new LengthRule2(2)).add(new LengthRule5());
     // circle, ellipse, arc and spline tools
     m_Circle1Action=ruleSet("circle1", true).add(new CircleRule1());
     circle2Action=ruleSet("circle2", true).add(new CircleRule2(RADIUS)).add(new CircleRule2(LENGTH));
     m_Circle3Action=ruleSet("circle3", true).add(new CircleRule3());
     m_Ellipse1Action=ruleSet("ellipse1", true).add(new EllipseRule1(false));
     m_EllipseArc1Action=ruleSet("ellipsearc1", true).add(new EllipseRule1(true));
     m_Arc1Action=ruleSet("arc1", true).add(new ArcRule1()).addOption("clockwise");
     m_Arc3Action=ruleSet("arc3", true).add(new ArcRule3());
     m_SplineAction1=new LinePolylineRuleSet(doc, "spline", true);
     // fillet, chamfer and hatch tools
     m_RadiusFilletAction=ruleSet("radiusfillet", true).add(new FilletRule(false));
     m_ChamferAction=ruleSet("chamfer", true).add(new FilletRule(true));
     m_HatchAction=new HatchAction(doc);
     // dimension tools
     m_DimensionLengthAction=ruleSet("length1", true).add(new LengthRule1(0)).add(new LengthRule2(0));
     m_DimensionLength2Action=ruleSet("length2", true).add(new LengthRule1(1)).add(new LengthRule2(1));
     m_DimensionAngleAction=ruleSet("angle", true).add(new AngleRule());
     // guide and reference mark tools
     m_RefmarkAction=ruleSet("refmark", true).add(new RefMarkRule1()).add(new RefMarkRule2());
     m_HorizontalguideAction=ruleSet("horizontalguide", true).add(new GuideRule1(false));
     m_VerticalguideAction=ruleSet("verticalguide", true).add(new GuideRule1(true));
     m_FreeguideAction=ruleSet("freeguide", true).add(new GuideRule2());
     m_CircleGuide1Action=ruleSet("circleguide1", true).add(new CircleGuideRule1());
     m_Circleguide2Action=ruleSet("circleguide2", true).add(new CircleGuideRule2());
     m_CircleGuide3Action=ruleSet("circleguide3", true).add(new CircleGuideRule3());
     // text tools
     textAction=ruleSet("text", true).add(new TextRule1(false)).addOption("angle");
     // copy and paste tools
     m_CopyOneAction=ruleSet("copyone", true).add(new CopyRule());
     m_PasteOneAction=ruleSet("pasteone", true).add(new PasteRule1()).addOption("layer");
     m_PasteOnLineAction=ruleSet("pasteonline", true).add(new PasteRule4()).addOption("layer");
     m_PasteOnArcAction=ruleSet("pasteonarc", true).add(new PasteRule2()).add(new PasteRule3()).addOption("clockwise")
         .addOption("layer");
     m_PasteOnGridAction=ruleSet("pasteongrid", true).add(new PasteRule5()).addOption("layer");
     // the settings dialogs start these
     m_OriginAction=ruleSet("origin", true).add(new OriginRule2()).add(new OriginRule1());
     m_GridOriginAction=ruleSet("gridorigin", true).add(new SetGridOriginRule1()).add(new SetGridOriginRule2());
     m_RepoBackGroundAction=ruleSet("repobackground", true).add(new RepoBackGroundRule());
     new SelectionActions(doc, this);
     tallaVan.commands.SnapCommands.create(doc, this);
   }

  /**
   * All rule sets here share the document; the snapping flag is passed on to RuleSet.
   */
  private RuleSet ruleSet( String icon, boolean snapping ) { return new RuleSet(m_Document, icon, snapping); }

  public void addChangeListener( ChangeListener l ) { m_Listeners.add(l); }

  public void fireChangeEvent()
   { ChangeEvent e=new ChangeEvent(this);
     // Iterates over a copy, so a listener may add listeners while the event is being delivered.
     for ( ChangeListener l : new ArrayList<ChangeListener>(m_Listeners) ) l.stateChanged(e);
   }

  public RuleSet getActiveRuleSet() { return m_ActiveRuleSet; }
  public RuleSet getPreviousRuleSet() { return m_PreviousRuleSet; }
  public String getPrompt() { return m_Prompt; }
  public int getExpectedType() { return m_ExpectedType; }

  void setActiveRuleSet( RuleSet r )
   { if ( m_ActiveRuleSet!=null ) m_ActiveRuleSet.reset();
     // Selecting the active tool again leaves the previous one unchanged.
     if ( m_ActiveRuleSet!=r ) m_PreviousRuleSet=m_ActiveRuleSet;
     m_ActiveRuleSet=r;
     r.reActivate();
     // With a null cursor the prompt is refreshed, but nothing is previewed until a cursor
     // argument comes.
     solveTentative(null);
   }

  /**
   * Esc: the active tool starts afresh.
   */
  public void resetRuleSet()
   { if ( m_ActiveRuleSet==null ) return;
     m_ActiveRuleSet.reset();
     m_ActiveRuleSet.reActivate();
     solveTentative(null);
   }

  public void clearArgs() { m_Args.clear(); }

  public void addArg( DraftArgument arg )
   { m_Args.add(arg);
     // orderNo is the 1-based entry position; the third argument gets 3, and a cursor argument
     // added by solveTentative gets the next number.
     arg.getDetails().orderNo=m_Args.size();
   }

  /**
   * Commits the first rule that gets all its arguments; while some rule still waits for one the
   * arguments are kept, and an argument that no rule takes is refused. Returns true on commit.
   */
  public boolean solve()
   { RuleSet rs=m_ActiveRuleSet;
     if ( rs==null ) return false;
     // Rules now make their real changes instead of a preview.
     rs.setTentative(false);
     boolean waiting=false;
     for ( DraftRule r : rs.getRules() )
      { m_ArgIndex=0;
        m_Taken.clear();
        try
         { r.solve(false);
           m_TentativeRule=null;
           // After a commit, the tool is made ready for the next entry and the prompt is
           // refreshed.
           rs.reActivate();
           solveTentative(null);
           return true;
         }
        catch ( Stop s ) { waiting|=s!=MISMATCH; }
      }
     // waiting is set when at least one rule stopped for a missing argument. When every rule
     // mismatched instead, the newest argument fits no rule and is dropped with a beep, as with a
     // typed radius where every rule wants another point.
     if ( !waiting && !m_Args.isEmpty() )
      { m_Args.remove(m_Args.size()-1);
        Toolkit.getDefaultToolkit().beep();
      }
     // The preview is rebuilt on the remaining arguments with the last cursor.
     solveTentative(m_Cursor);
     return false;
   }

  public void solveTentative() { solveTentative(m_Cursor); }

  /**
   * Finds the prompt for the next argument, then previews the first rule that the cursor
   * argument completes.
   */
  public void solveTentative( DraftArgument cursor )
   { m_Cursor=cursor;
     m_TentativeRule=null;
     RuleSet rs=m_ActiveRuleSet;
     if ( rs!=null )
      { rs.setTentative(true);
        m_Prompt="";
        m_ExpectedType=POINT;
        // The prompt comes from the first rule stopped by a missing argument. Rules that mismatch
        // or already complete are passed over; when no rule waits, the prompt stays empty and the
        // expected type stays POINT.
        for ( DraftRule r : rs.getRules() )
         { Stop s=tryRule(r);
           if ( s!=null && s!=MISMATCH )
            { m_Prompt=s.m_Prompt;
              m_ExpectedType=s.m_Type;
              break;
            }
         }
        if ( cursor!=null )
         { addArg(cursor);
           for ( DraftRule r : rs.getRules() )
             if ( tryRule(r)==null ) { m_TentativeRule=r; break; }
           m_Args.remove(m_Args.size()-1);
         }
      }
     // Listeners are told on every call, even when no tool is active.
     fireChangeEvent();
   }

  private Stop tryRule( DraftRule r )
   { m_ArgIndex=0;
     m_Taken.clear();
     try
      { r.solve(true);
        return null;
      }
     catch ( Stop s ) { return s; }
     // a rule that fails on these arguments (e.g. two equal points) previews nothing
     catch ( RuntimeException e ) { return MISMATCH; }
   }

  public void paint( Graphics2D g, DocumentView view )
   { if ( m_ActiveRuleSet!=null ) m_ActiveRuleSet.paint(g);
     if ( m_TentativeRule!=null ) m_TentativeRule.paint(g, view);
   }

  private DraftArgument next( int type, String prompt )
   { m_ArgIndex=m_Taken.nextClearBit(m_ArgIndex);
     // Running out of arguments stops the rule with this prompt and type, which solveTentative
     // shows as the window's prompt.
     if ( m_ArgIndex>=m_Args.size() ) throw new Stop(prompt, type);
     DraftArgument a=m_Args.get(m_ArgIndex);
     // With a point and a length entered, a rule asking for two points meets LENGTH at index 1 and
     // is passed over.
     if ( a.getType()!=type ) throw MISMATCH;
     m_ArgIndex++;
     return a;
   }

  /**
   * Take picks [circle, line] for a rule asking for a line and then a circle. next returns the
   * circle and moves the index to 1; the loop finds the line at 1, sets bit 1 and steps the index
   * back to 0. The following circle request then reads index 0, and argsDone finds
   * nextClearBit(1)=2, which is past the end, so the rule completes.
   */
  private DraftShape nextShape( int type, String prompt, RuleArgDetails details, Class<?> c )
   { DraftArgument a=next(type, prompt);
     // a pick of another class leaves its place to a later pick of the asked one
     for ( int i=m_ArgIndex; i<m_Args.size() && !c.isInstance(a.getShape()); i++ )
       if ( !m_Taken.get(i) && m_Args.get(i).getType()==type && c.isInstance(m_Args.get(i).getShape()) )
        { m_Taken.set(i);
          // Stepping back makes the skipped pick at the earlier place the next one read.
          m_ArgIndex--;
          a=m_Args.get(i);
        }
     // No later untaken pick of the asked type and class exists.
     if ( !c.isInstance(a.getShape()) ) throw MISMATCH;
     // The pick's details are copied into the caller's object; the shape itself is returned.
     if ( details!=null ) details.copyFrom(a.getDetails());
     return a.getShape();
   }

  /**
   * A rule calls this after reading all it needs. Any untaken argument left over makes it a
   * mismatch, so a rule never completes with extra input, such as three points entered for a
   * two-point rule.
   */
  public void argsDone()
   { if ( m_Taken.nextClearBit(m_ArgIndex)<m_Args.size() ) throw MISMATCH;
   }

  public Point2d getArgPoint2d() { return getArgPoint2d("enter point"); }
  public Point2d getArgPoint2d( String prompt ) { return (Point2d)next(POINT, prompt).getValue(); }
  public DraftArgument getArg( int type, String prompt ) { return next(type, prompt); }
  public LineShape getArgLine( int type, String prompt, RuleArgDetails d ) { return (LineShape)nextShape(type, prompt, d, LineShape.class); }
  public ArcShape getArgArc( int type, String prompt, RuleArgDetails d ) { return (ArcShape)nextShape(type, prompt, d, ArcShape.class); }
  public CircleShape getArgCircle( int type, String prompt, RuleArgDetails d ) { return (CircleShape)nextShape(type, prompt, d, CircleShape.class); }
  /**
   * Typed values arrive as Double, which the cast unboxes.
   */
  public double getArgAngle( String prompt ) { return (Double)next(ANGLE, prompt).getValue(); }
  public double getArgDeltaAngle( String prompt ) { return (Double)next(DELTA_ANGLE, prompt).getValue(); }
  public double getArgLength( String prompt ) { return (Double)next(LENGTH, prompt).getValue(); }
  public double getArgRadius( String prompt ) { return (Double)next(RADIUS, prompt).getValue(); }
  public double getArgHorizontal( String prompt ) { return (Double)next(HORIZONTAL, prompt).getValue(); }
  public double getArgVertical( String prompt ) { return (Double)next(VERTICAL, prompt).getValue(); }
  /**
   * intValue truncates toward zero, so 3.7 gives 3.
   */
  public int getArgNumberOf( String prompt ) { return ((Double)next(NUMBER_OF, prompt).getValue()).intValue(); }
}
