/*
 * The solver's actions on the selection: delete, select all, group and ungroup, and entering and
 * leaving a group for editing.
 */
package tallaVan;

import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Transform2d;

import tallaVan.elements.DraftShape;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.ShapeSpace;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.KeyStroke;

class SelectionActions
{
  private DraftDocument m_Document;

  /**
   * The second argument names the icon: the name in lower case without spaces, so "Select All"
   * gives "selectall" and "Exit All Groups" gives "exitallgroups".
   */
  private abstract class Act extends DraftAction
   { Act( String name ) { super(name, name.toLowerCase().replace(" ", "")); }
     public void actionPerformed( ActionEvent e ) { run(e); }
     abstract void run( ActionEvent e );
   }

  SelectionActions( DraftDocument doc, DraftRuleSolver s )
   { m_Document=doc;
     s.m_DeleteAction=new Act("Delete") { void run( ActionEvent e ) { delete(); } };
     s.m_DeleteAction2=new Act("Delete") { void run( ActionEvent e ) { delete(); } };
     s.m_SelectAllAction=new Act("Select All") { void run( ActionEvent e ) { selectAll(); } };
     s.m_GroupItemsAction=new Act("Group") { void run( ActionEvent e ) { group(); } };
     s.m_UngroupItemsAction=new Act("Ungroup") { void run( ActionEvent e ) { ungroup(); } };
     s.m_EditGroupAction=new Act("Edit Group")
      { void run( ActionEvent e )
         { Object g=e.getSource() instanceof ShapeGroup ? e.getSource() : first();
           if ( g instanceof ShapeGroup ) setActiveGroup((ShapeGroup)g);
         }
      };
     s.m_ExitGroupAction=new Act("Exit Group")
      { void run( ActionEvent e )
         { ShapeGroup c=DraftDocument.getContainer(space().getRootGroup(), space().getActiveGroup());
           if ( c!=null ) setActiveGroup(c);
         }
      };
     s.m_ExitAllGroupsAction=new Act("Exit All Groups") { void run( ActionEvent e ) { setActiveGroup(space().getRootGroup()); } };
     // Only these three actions get accelerators here.
     s.m_SelectAllAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK));
     s.m_GroupItemsAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_DOWN_MASK));
     s.m_UngroupItemsAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_DOWN_MASK));
   }

  private ShapeSpace space() { return m_Document.getShapeSpace(); }

  /**
   * Returns null on an empty selection.
   */
  private Object first()
   { Iterator i=m_Document.getSelection().listIterator();
     return i.hasNext() ? i.next() : null;
   }

  /**
   * Copies the selection, so callers can clear or refill it while they walk the shapes.
   */
  private ArrayList<DraftShape> selected()
   { ArrayList<DraftShape> l=new ArrayList<DraftShape>();
     for ( Iterator i=m_Document.getSelection().listIterator(); i.hasNext(); ) l.add((DraftShape)i.next());
     return l;
   }

  private void delete()
   { ArrayList<DraftShape> l=selected();
     // The selection is emptied before the shapes go, so it never holds removed shapes; one change
     // event follows all removals.
     m_Document.getSelection().clear();
     for ( DraftShape s : l ) m_Document.remove(s);
     m_Document.getSelection().fireSelectionChangedEvent();
     m_Document.markDirty("Delete Selection");
   }

  private void selectAll()
   { ShapeSelection sel=m_Document.getSelection();
     sel.clear();
     // Only direct members of the active group are selected, not shapes inside nested groups.
     for ( DraftShape s : space().getActiveGroup() ) sel.add(s);
     sel.fireSelectionChangedEvent();
   }

  private void setActiveGroup( ShapeGroup g )
   { m_Document.getSelection().clear();
     space().setActiveGroup(g);
     m_Document.getSelection().fireSelectionChangedEvent();
     m_Document.markDirty("Edit Group");
   }

  /**
   * The selected shapes of the active group move into a new group, whose handles are the corners
   * of their extents.
   */
  private void group()
   { ArrayList<DraftShape> l=selected();
     // An empty selection does nothing and opens no undo step; it also keeps r from staying null
     // below.
     if ( l.isEmpty() ) return;
     Rectangle2d r=null;
     // The identity transform gives extents in drawing coordinates; their corners (x1,y1) and
     // (x2,y2) become the new group's two reference points.
     for ( DraftShape s : l ) r=s.getExtents(new Transform2d()).union(r);
     LinkedList<Point2d> refs=new LinkedList<Point2d>();
     refs.add(new Point2d(r.x1, r.y1));
     refs.add(new Point2d(r.x2, r.y2));
     ShapeGroup g=new ShapeGroup(refs);
     // The group is put in the shape space before any shape moves into it.
     g.beInSpace(space(), null);
     for ( DraftShape s : l )
      { space().getActiveGroup().remove(s);
        g.add(s);
      }
     m_Document.getSelection().clear();
     m_Document.insertNewShape(null, g);
     m_Document.getSelection().add(g);
     m_Document.getSelection().fireSelectionChangedEvent();
     m_Document.markDirty("Group");
   }

  private void ungroup()
   { ShapeSelection sel=m_Document.getSelection();
     ArrayList<DraftShape> l=selected();
     sel.clear();
     // Selected shapes that are not groups stay selected unchanged.
     for ( DraftShape s : l )
      { if ( !(s instanceof ShapeGroup) ) { sel.add(s); continue; }
        ShapeGroup g=(ShapeGroup)s;
        // Each child goes in after the one before, starting after the group, so the order is kept:
        // group G holding a,b gives G,a,b and then a,b once G is removed.
        DraftShape after=g;
        // A copy is walked because the children leave g inside the loop.
        for ( DraftShape c : toList(g) )
         { g.remove(c);
           space().getActiveGroup().insertAfter(c, after);
           after=c;
           sel.add(c);
         }
        // The group leaves only after its children stand in the active group.
        space().getActiveGroup().remove(g);
      }
     sel.fireSelectionChangedEvent();
     m_Document.markDirty("Ungroup");
   }

  /**
   * Snapshot of the group's members, safe against removals during the walk.
   */
  private static ArrayList<DraftShape> toList( ShapeGroup g )
   { ArrayList<DraftShape> l=new ArrayList<DraftShape>();
     for ( DraftShape s : g ) l.add(s);
     return l;
   }
}
