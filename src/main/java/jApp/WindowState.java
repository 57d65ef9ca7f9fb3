/*
 * What is saved of a document window with its document: its bounds and what the window adds.
 */
package jApp;

import java.awt.Rectangle;
import java.io.Serializable;

public class WindowState implements Serializable
{ static final long serialVersionUID = 1L;
  private Rectangle m_Bounds;
  private Object m_ExtendedState;

  public WindowState( DocumentWindow window, Object extendedState )
   { m_Bounds=window.getBounds();
     m_ExtendedState=extendedState;
   }

  public Rectangle getBounds() { return m_Bounds; }
  public Object getExtendedState() { return m_ExtendedState; }
}
