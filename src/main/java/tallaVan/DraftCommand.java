/*
 * A snap command: it decides how a click in the view becomes a rule argument. The latest command
 * invoked and its time are kept so that a held shortcut key can switch the command back when it
 * is released.
 */
package tallaVan;

import jApp.Command;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.InputEvent;

public abstract class DraftCommand extends Command
{
  public static Command m_LatestCommand;
  public static long m_LatestTime;
  private static boolean m_AltDown;

  static
   { Toolkit.getDefaultToolkit().addAWTEventListener(e -> m_AltDown=((InputEvent)e).isAltDown(),
         AWTEvent.KEY_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK);
   }

  public DraftCommand( String name ) { super(name); }

  public static boolean isAltDown() { return m_AltDown; }
}
