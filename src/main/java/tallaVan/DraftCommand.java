/*
 * A snap command: it decides how a click in the view becomes a rule argument. The latest command
 * invoked and its time are kept so that a held shortcut key can switch the command back when it
 * is released.
 */
package tallaVan;

import jApp.Command;
import jApp.Point2d;
import jApp.Variable;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.List;


public abstract class DraftCommand extends Command
{
  public static Command m_LatestCommand;
  public static long m_LatestTime;
  private static boolean m_AltDown;
  protected DraftDocument m_Document;
  private DraftCommand m_Previous;

  static
   { Toolkit.getDefaultToolkit().addAWTEventListener(e -> m_AltDown=((InputEvent)e).isAltDown(),
         AWTEvent.KEY_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK);
   }

  public DraftCommand( DraftDocument doc, String name, String icon )
   { super(name);
     m_Document=doc;
     DraftAction.setIcon(this, icon);
   }

  public static boolean isAltDown() { return m_AltDown; }

  /**
   * Invoking the active command again gives the one active before it back, so that releasing a
   * held shortcut key undoes its press.
   */
  public void actionPerformed( ActionEvent e )
   { m_LatestCommand=this;
     m_LatestTime=e.getWhen();
     Variable v=m_Document.getActiveCommandVariable();
     if ( v.getValue()==this ) v.setValue(m_Previous!=null ? m_Previous : m_Document.m_RuleSolver.m_NoSnapCommand);
     else
      { m_Previous=(DraftCommand)v.getValue();
        v.setValue(this);
      }
   }

  /**
   * The argument a click at drawing point p makes, or null when there is nothing to snap to or
   * pick within tolerance (drawing units).
   */
  public abstract DraftArgument createArgument( Point2d p, double tolerance );

  /**
   * The argument for a click or move at p under the active command. While the tool waits for a
   * shape a point command picks one instead; when nothing is found p itself is the point.
   */
  public static DraftArgument snap( DraftDocument doc, Point2d p, double tolerance )
   { DraftRuleSolver s=doc.m_RuleSolver;
     DraftCommand c=(DraftCommand)doc.getActiveCommandVariable().getValue();
     // the pick commands in the order of their argument types
     List<DraftCommand> picks=Arrays.asList(s.m_SnapParallelCommand, s.m_SnapExtendsToCommand,
         s.m_SnapOrthogonalToCommand, s.m_SnapTangentToCommand, s.m_PickShapeCommand);
     int t=s.getExpectedType();
     if ( t>=ArgTypes.PARALLEL && t<=ArgTypes.PICK_SHAPE && !picks.contains(c) ) c=picks.get(t-ArgTypes.PARALLEL);
     DraftArgument a=c==null ? null : c.createArgument(p, tolerance);
     return a!=null ? a : new DraftArgument("", null, ArgTypes.POINT, p, false);
   }
}
