/*
 * An observable value: setValue with a new value, and fireChangeEvent, tell every change listener.
 */
package jApp;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Variable
{ private Object m_Value;
  private ArrayList<ChangeListener> m_Listeners=new ArrayList<ChangeListener>();

  public Variable() {}

  public Variable( Object value ) { m_Value=value; }

  public Object getValue() { return m_Value; }

  /**
   * A value equal to the current one, or the same reference, including null over null, changes
   * nothing and fires nothing; null replacing a value is stored and fired.
   */
  public void setValue( Object v )
   { if ( v==m_Value || (v!=null && v.equals(m_Value)) ) return;
     m_Value=v;
     fireChangeEvent();
   }

  public void addChangeListener( ChangeListener l ) { m_Listeners.add(l); }

  /**
   * The loop runs over a copy, so a listener may add a listener while being told.
   */
  public void fireChangeEvent()
   { ChangeEvent e=new ChangeEvent(this);
     for ( ChangeListener l : new ArrayList<ChangeListener>(m_Listeners) )
       l.stateChanged(e);
   }
}
