/*
 * Drives the settings and help features end to end on the Swing event thread. start opens a fresh
 * document with its window. Each dialog is queued with invokeLater, so the test thread can find it
 * through the DialogSteps helpers, fill in its fields and press its buttons as a user would.
 * Results are then checked inside onEdt blocks. Preferred units and stored shortcuts outlive a
 * single document, so the tests put them back in finally blocks.
 */
package tallaVan;

import static org.junit.jupiter.api.Assertions.*;
import static tallaVan.DialogSteps.*;

import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Unit;

import tallaVan.dialogs.ConfigParameters;
import tallaVan.dialogs.ShortcutsDialog;
import tallaVan.elements.CircleShape;

import java.awt.Window;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

// the dialogs are opened as the menus open them, and answered as a user answers them
class SettingsAndHelpTest
{
  /**
   * JUnit makes a new instance for each test method, so every test gets its own application and
   * documents.
   */
  TallaVanApplication app=new TallaVanApplication();
  DraftDocument doc;

  /**
   * Must run before a test touches doc. newDocument builds a window, so it runs on the event
   * thread.
   */
  void start() throws Exception { onEdt(() -> doc=(DraftDocument)app.newDocument()); }

  @Test
  void drawingSizeIsSetUndoably() throws Exception
   { start();
     // Queued without waiting, so the test thread stays free to find the dialog by its title while
     // it is showing.
     SwingUtilities.invokeLater(() -> doc.m_DocumentSizeDialog.showDialog());
     JDialog d=dialog("Drawing Size");
     // The fields take lengths in the preferred unit, so the internal value 400 is converted
     // before typing. After OK, the width reads back as 400 internal units.
     Unit u=doc.getPreferredUnit();
     onEdt(() ->
      { part(d, JTextField.class, 0).setText(String.valueOf(u.convertTo(400)));
        part(d, JTextField.class, 0).postActionEvent();
        // refused: kept at the smallest size
        part(d, JTextField.class, 1).setText("0");
        part(d, JTextField.class, 1).postActionEvent();
      });
     click(d, "OK");
     onEdt(() ->
      { Rectangle2d r=doc.m_DocumentSizeDialog.getDocumentRect();
        assertEquals(400, r.getWidth(), 1e-6);
        assertEquals(1, r.getHeight(), 1e-9);
        // The whole dialog change is one undo step named after the dialog. Undoing it brings back
        // the default width of 842.
        assertEquals("Undo Drawing Size", doc.getUndoAction().getValue(javax.swing.Action.NAME));
        doc.getUndoer().undo();
        assertEquals(842, doc.m_DocumentSizeDialog.getDocumentRect().getWidth(), 1e-9);
        // Disposing the window keeps it out of later tests.
        doc.getActiveWindow().dispose();
      });
   }

  /**
   * The preferred length and angle units are global settings. They are read before the dialog
   * changes them and written back in the finally block, even when an assertion fails.
   */
  @Test
  void typedLengthsAreReadInThePreferredUnit() throws Exception
   { Unit unit=ConfigParameters.getPreferredUnit(), angle=ConfigParameters.getPreferredAngleUnit();
     start();
     try
      { SwingUtilities.invokeLater(() -> doc.m_PreferencesDialog.showDialog());
        JDialog d=dialog("Display Preferences");
        // The first combo box holds the length unit, which takes effect when OK is clicked.
        onEdt(() -> part(d, JComboBox.class, 0).setSelectedItem(Unit.INCH));
        click(d, "OK");
        onEdt(() ->
         { assertSame(Unit.INCH, doc.getPreferredUnit());
           // a length typed for the circle tool's radius is read in inches
           ((RuleSet)doc.m_RuleSolver.circle2Action).onAction();
           // The circle tool takes the centre first. Once solve accepts it, the numeric entry
           // handler supplies the radius and the circle is made.
           doc.m_RuleSolver.addArg(new DraftArgument("", null, ArgTypes.POINT, new Point2d(0, 0), false));
           doc.m_RuleSolver.solve();
           doc.m_RuleSolver.m_NumericEntryHandler.enter(ArgTypes.RADIUS, "1");
           // The document had no shapes before this, so the first member of the root group is the
           // new circle.
           CircleShape c=(CircleShape)doc.getShapeSpace().getRootGroup().iterator().next();
           // One typed inch is read as 72 internal units.
           assertEquals(72, c.getRadius(), 1e-9);
           doc.getActiveWindow().dispose();
         });
      }
     finally
      { ConfigParameters.set(unit, angle, (Boolean)ConfigParameters.m_UseDoubleBuffering.getValue(),
                             ConfigParameters.m_UseMouseRollOverEffect, ConfigParameters.enterTextFirstMode());
      }
   }

  /**
   * Shortcuts are stored in user preferences under the shortcuts node. The keys used here are the
   * row names with underscores, such as Nudge_Left. The finally block removes the changed key and
   * closes every window, so later runs start from the defaults.
   */
  @Test
  void changedShortcutIsBoundInTheNextWindowAndNoKeyIsRefused() throws Exception
   { Preferences keys=Preferences.userNodeForPackage(ShortcutsDialog.class).node("shortcuts");
     start();
     try
      { SwingUtilities.invokeLater(() -> app.m_ShortcutsDialog.showDialog((DraftWindow)doc.getActiveWindow()));
        JDialog d=dialog("Shortcuts");
        onEdt(() ->
         { JTable t=part(d, JTable.class, 0);
           // Rows are found by their name in column 0, and the key text is typed into column 1, as
           // in the table a user edits.
           for ( int i=0; i<t.getRowCount(); i++ )
            { if ( t.getValueAt(i, 0).equals("Nudge Left") ) t.setValueAt("ctrl F9", i, 1);
              if ( t.getValueAt(i, 0).equals("Scroll Right") ) t.setValueAt("ctrl nokey", i, 1);
            }
         });
        click(d, "OK");
        // OK reports the row whose text names no key in a message box titled Shortcuts. The valid
        // Nudge Left change is still stored, as the checks below show.
        assertTrue(message("Shortcuts").startsWith("\"ctrl nokey\" is no key"));
        // A second document builds a new window, whose bindings come from the stored shortcuts.
        start();
        onEdt(() ->
         { DraftWindow w=(DraftWindow)doc.getActiveWindow();
           JComponent main=(JPanel)w.getContentPane().getComponent(0);
           // The main panel's window-wide input map binds ctrl F9 directly to the nudge action
           // object.
           assertSame(doc.m_NudgeLeftAction, main.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("ctrl F9")));
           // The rejected key is never written to preferences.
           assertNull(keys.get("Scroll_Right", null));
         });
      }
     finally
      { keys.remove("Nudge_Left");
        // Closes both documents' windows and anything the dialog left open.
        onEdt(() -> { for ( Window w : Window.getWindows() ) w.dispose(); });
      }
   }

  @Test
  void eGuideTellsTheActiveTool() throws Exception
   { start();
     onEdt(() ->
      { ((RuleSet)doc.m_RuleSolver.circle2Action).onAction();
        // The guide pane shows two things for the active tool: the prompt for its next argument
        // (here the circle's centre point) and the tool's tooltip text.
        doc.m_GuideSystem.showGuide();
        String text=doc.m_GuideSystem.m_Pane.getText();
        assertTrue(text.contains("enter center point"), text);
        assertTrue(text.contains(((RuleSet)doc.m_RuleSolver.circle2Action).getToolTipText()), text);
        doc.getActiveWindow().dispose();
      });
   }
}
