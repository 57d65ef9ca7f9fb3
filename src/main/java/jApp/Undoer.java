/*
 * Records changes for undo. aboutToChange copies the field values of an object (all non-static
 * fields of its own classes, shallow; the elements of a java.util.List) the first time it is
 * touched in the open step; closeStep
 * ends the step under a name. Undo swaps each recorded object's fields with its record, so the
 * same swap done again is the redo.
 */
package jApp;

import java.awt.geom.AffineTransform;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;

public class Undoer
{
  private static class Step
   { String m_Name;
     IdentityHashMap<Object, Object[]> m_Records=new IdentityHashMap<Object, Object[]>();
     boolean m_Changed;
   }

  private Step m_Open=new Step();
  private LinkedList<Step> m_Undo=new LinkedList<Step>();
  private LinkedList<Step> m_Redo=new LinkedList<Step>();
  private boolean m_Disabled;

  public void setDisabled( boolean d ) { m_Disabled=d; }

  public void aboutToChange( Object o )
   { if ( m_Disabled || o==null || m_Open.m_Records.containsKey(o) ) return;
     if ( o instanceof List )
      { // a list of the JDK is recorded by its elements
        m_Open.m_Records.put(o, ((List)o).toArray());
        return;
      }
     ArrayList<Field> f=fields(o.getClass());
     Object[] v=new Object[f.size()];
     try
      { for ( int i=0; i<v.length; i++ )
         { v[i]=f.get(i).get(o);
           // a transform is often changed in place, so its values are kept
           if ( v[i] instanceof AffineTransform ) v[i]=((AffineTransform)v[i]).clone();
         }
      }
     catch ( IllegalAccessException e ) { throw new RuntimeException(e); }
     m_Open.m_Records.put(o, v);
   }

  public void hasChanged( Object o )
   { if ( !m_Disabled && o!=null ) m_Open.m_Changed=true;
   }

  /**
   * Ends the open step under the given name; returns false when nothing has changed.
   */
  public boolean closeStep( String name )
   { if ( !m_Open.m_Changed )
      { m_Open.m_Records.clear();
        return false;
      }
     m_Open.m_Name=name;
     m_Undo.addFirst(m_Open);
     m_Redo.clear();
     m_Open=new Step();
     return true;
   }

  public boolean canUndo() { return !m_Undo.isEmpty(); }
  public boolean canRedo() { return !m_Redo.isEmpty(); }
  public String getUndoName() { return canUndo() ? m_Undo.getFirst().m_Name : null; }
  public String getRedoName() { return canRedo() ? m_Redo.getFirst().m_Name : null; }

  public void undo()
   { closeStep(null);
     if ( !canUndo() ) return;
     Step s=m_Undo.removeFirst();
     swap(s);
     m_Redo.addFirst(s);
   }

  public void redo()
   { if ( !canRedo() ) return;
     Step s=m_Redo.removeFirst();
     swap(s);
     m_Undo.addFirst(s);
   }

  private void swap( Step s )
   { try
      { for ( java.util.Map.Entry<Object, Object[]> e : s.m_Records.entrySet() )
         { Object o=e.getKey();
           Object[] v=e.getValue();
           if ( o instanceof List )
            { List l=(List)o;
              e.setValue(l.toArray());
              l.clear();
              l.addAll(Arrays.asList(v));
              continue;
            }
           ArrayList<Field> f=fields(o.getClass());
           for ( int i=0; i<v.length; i++ )
            { Object t=f.get(i).get(o);
              f.get(i).set(o, v[i]);
              v[i]=t;
            }
         }
      }
     catch ( IllegalAccessException e ) { throw new RuntimeException(e); }
   }

  // fields of the class chain up to the first JDK class
  private static ArrayList<Field> fields( Class<?> c )
   { ArrayList<Field> r=new ArrayList<Field>();
     for ( ; c!=null && !c.getName().startsWith("java"); c=c.getSuperclass() )
       for ( Field f : c.getDeclaredFields() )
        { int m=f.getModifiers();
          if ( Modifier.isStatic(m) || Modifier.isFinal(m) ) continue;
          f.setAccessible(true);
          r.add(f);
        }
     return r;
   }
}
