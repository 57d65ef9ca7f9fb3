/*
 * The objects a user has selected in a document, in selection order, with listeners told of
 * changes by fireSelectionChangedEvent.
 */
package jApp;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Selection
{ protected LinkedList<Object> m_Items=new LinkedList<Object>();
  private ArrayList<ChangeListener> m_Listeners=new ArrayList<ChangeListener>();

  /**
   * None of clear, add and remove tells the listeners; a caller that changes the selection calls
   * fireSelectionChangedEvent afterwards, once for a whole batch of changes.
   */
  public void clear() { m_Items.clear(); }

  /**
   * An object already selected, by equals, is not added again and keeps its first place in the
   * order.
   */
  public void add( Object o )
   { if ( !m_Items.contains(o) ) m_Items.add(o);
   }

  public void remove( Object o ) { m_Items.remove(o); }
  public boolean contains( Object o ) { return m_Items.contains(o); }
  public boolean isEmpty() { return m_Items.isEmpty(); }
  public int size() { return m_Items.size(); }

  public void addChangeListener( ChangeListener l ) { m_Listeners.add(l); }

  public void fireSelectionChangedEvent()
   { ChangeEvent e=new ChangeEvent(this);
     // The loop runs over a copy, so a listener that adds a listener while being told does not
     // break it.
     for ( ChangeListener l : new ArrayList<ChangeListener>(m_Listeners) ) l.stateChanged(e);
   }
}
