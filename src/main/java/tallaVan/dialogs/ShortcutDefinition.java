/*
 * One shortcut: the name of the action it is for and its key.
 */
package tallaVan.dialogs;

import javax.swing.KeyStroke;

public class ShortcutDefinition
{
  public String m_Name;
  public KeyStroke m_KeyStroke;

  public ShortcutDefinition( String name, KeyStroke key )
   { m_Name=name;
     m_KeyStroke=key;
   }
}
