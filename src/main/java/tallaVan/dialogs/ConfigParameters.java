/*
 * The program's own settings, kept with java.util.prefs: the preferred units, double buffering,
 * the rollover effect of tool buttons and whether text is typed before it is placed.
 */
package tallaVan.dialogs;

import jApp.Unit;
import jApp.Variable;

import java.util.prefs.Preferences;

public class ConfigParameters
{
  /**
   * The node belongs to this class's package, and each setting is read from it once, when the
   * class loads; set writes every change back.
   */
  private static Preferences m_Prefs=Preferences.userNodeForPackage(ConfigParameters.class);
  public static Boolean m_UseMouseRollOverEffect=m_Prefs.getBoolean("rollover", true);
  /**
   * Double buffering is held only in this Variable, which set updates through setValue.
   */
  public static Variable m_UseDoubleBuffering=new Variable(m_Prefs.getBoolean("doublebuffering", true));
  private static boolean m_EnterTextFirst=m_Prefs.getBoolean("textfirst", false);
  /**
   * Units are stored by name and turned back into a Unit by find.
   */
  private static String m_Unit=m_Prefs.get("unit", "mm");
  private static String m_AngleUnit=m_Prefs.get("angleunit", "°");

  public static final Unit[] LENGTH_UNITS={ Unit.MM, Unit.CM, Unit.M, Unit.INCH, Unit.POINT };
  public static final Unit[] ANGLE_UNITS={ Unit.DEG, Unit.RAD };

  public static boolean enterTextFirstMode() { return m_EnterTextFirst; }

  public static Unit getPreferredUnit() { return find(LENGTH_UNITS, m_Unit); }
  public static Unit getPreferredAngleUnit() { return find(ANGLE_UNITS, m_AngleUnit); }

  /**
   * Returns the first unit whose name equals the stored one; an unknown name falls back to the
   * first entry, for example "xyz" gives Unit.MM for lengths and Unit.DEG for angles.
   */
  private static Unit find( Unit[] units, String name )
   { for ( Unit u : units ) if ( u.getName().equals(name) ) return u;
     return units[0];
   }

  /**
   * Changes the static fields and the preference node together, so later getters and the next
   * start of the program both see the new values.
   */
  public static void set( Unit unit, Unit angleUnit, boolean doubleBuffering, boolean rollover, boolean textFirst )
   { m_Unit=unit.getName();
     m_AngleUnit=angleUnit.getName();
     m_UseMouseRollOverEffect=rollover;
     m_EnterTextFirst=textFirst;
     m_Prefs.put("unit", m_Unit);
     m_Prefs.put("angleunit", m_AngleUnit);
     m_Prefs.putBoolean("rollover", rollover);
     m_Prefs.putBoolean("textfirst", textFirst);
     m_Prefs.putBoolean("doublebuffering", doubleBuffering);
     m_UseDoubleBuffering.setValue(doubleBuffering);
   }
}
