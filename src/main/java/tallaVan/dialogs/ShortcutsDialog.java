/*
 * The keyboard shortcuts, kept with java.util.prefs. getShortCut gives a window the key stored for
 * an action, or its default; the dialog lists the shortcuts asked for so far and stores changed
 * keys, which the next window binds.
 */
package tallaVan.dialogs;

import tallaVan.DraftWindow;

import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

public class ShortcutsDialog
{
  private static Preferences m_Prefs=Preferences.userNodeForPackage(ShortcutsDialog.class).node("shortcuts");
  private ArrayList<ShortcutDefinition> m_Shortcuts=new ArrayList<ShortcutDefinition>();

  private static String key( String name ) { return name.replace(' ', '_'); }

  /**
   * The shortcut for the named action: the stored key, else defaultKey (a KeyStroke text such as
   * "ctrl G"; null for none).
   */
  public ShortcutDefinition getShortCut( String className, String name, String defaultKey, boolean b )
   { String k=m_Prefs.get(key(name), defaultKey==null ? "" : defaultKey);
     ShortcutDefinition d=null;
     for ( ShortcutDefinition s : m_Shortcuts ) if ( s.m_Name.equals(name) ) d=s;
     if ( d==null ) m_Shortcuts.add(d=new ShortcutDefinition(name, null));
     d.m_KeyStroke=k.isEmpty() ? null : KeyStroke.getKeyStroke(k);
     return d;
   }

  public void showDialog( DraftWindow window )
   { DefaultTableModel m=new DefaultTableModel(new Object[] { "Action", "Key" }, 0)
      { public boolean isCellEditable( int r, int c ) { return c==1; }
      };
     for ( ShortcutDefinition s : m_Shortcuts )
       m.addRow(new Object[] { s.m_Name, s.m_KeyStroke==null ? "" : s.m_KeyStroke.toString().replace("pressed ", "") });
     JTable t=new JTable(m);
     t.putClientProperty("terminateEditOnFocusLost", true);
     if ( JOptionPane.showConfirmDialog(window, new JScrollPane(t), "Shortcuts", JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION ) return;
     if ( t.isEditing() ) t.getCellEditor().stopCellEditing();
     for ( int i=0; i<m.getRowCount(); i++ )
      { String text=((String)m.getValueAt(i, 1)).trim();
        KeyStroke k=KeyStroke.getKeyStroke(text);
        if ( !text.isEmpty() && k==null )
         { JOptionPane.showMessageDialog(window, "\""+text+"\" is no key, e.g. \"ctrl G\" or \"F5\".", "Shortcuts", JOptionPane.ERROR_MESSAGE);
           continue;
         }
        m_Prefs.put(key((String)m.getValueAt(i, 0)), text);
      }
   }
}
