/*
 * The split views of a window, as a tree: a leaf shows one view, an inner node shows its two
 * children side by side or one over the other in a split pane. The root node only holds the top
 * node, its left child, and the panel the window shows.
 */
package tallaVan;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SplitTreeNode
{
  private SplitTreeNode m_Parent, m_Left, m_Right;
  private DraftView m_View;
  private JSplitPane m_Split;
  private JPanel m_Panel=new JPanel(new BorderLayout());

  public SplitTreeNode( SplitTreeNode parent ) { m_Parent=parent; }

  public SplitTreeNode getLeft() { return m_Left; }
  public SplitTreeNode getRight() { return m_Right; }
  public DraftView getView() { return m_View; }
  public JSplitPane getSplit() { return m_Split; }
  JPanel getPanel() { return m_Panel; }

  public SplitTreeNode getRoot() { return m_Parent==null ? this : m_Parent.getRoot(); }

  /**
   * Shows v in this leaf; for the root, in a new top leaf.
   */
  void setView( DraftView v )
   { if ( m_Parent==null )
      { m_Left=new SplitTreeNode(this);
        m_Left.setView(v);
        v.setNode(m_Left);
        show(m_Left.m_Panel);
        return;
      }
     m_View=v;
     show(v.getViewPanel());
   }

  private void show( Component c )
   { m_Panel.removeAll();
     m_Panel.add(c, BorderLayout.CENTER);
     m_Panel.revalidate();
     m_Panel.repaint();
   }

  /**
   * This leaf's view goes to a new left child and a copy of it to a new right child; orientation
   * is a JSplitPane orientation.
   */
  public void split( int orientation )
   { DraftView v=m_View;
     m_View=null;
     m_Left=new SplitTreeNode(this);
     m_Right=new SplitTreeNode(this);
     m_Left.setView(v);
     v.setNode(m_Left);
     DraftView c=v.copy(m_Right);
     m_Split=new JSplitPane(orientation, true, m_Left.m_Panel, m_Right.m_Panel);
     m_Split.setResizeWeight(0.5);
     show(m_Split);
     c.setView(v.getCenter(), v.getZoom(), v.getRotation());
   }

  /**
   * Closes the view of this leaf: its sibling takes the parent's place. The top leaf stays.
   */
  public void close()
   { SplitTreeNode p=m_Parent;
     if ( p==null || p.m_Parent==null ) return;
     SplitTreeNode sibling=p.m_Left==this ? p.m_Right : p.m_Left;
     m_View.dispose();
     p.m_Left=sibling.m_Left;
     p.m_Right=sibling.m_Right;
     p.m_Split=sibling.m_Split;
     p.m_View=sibling.m_View;
     if ( p.m_View!=null )
      { p.m_View.setNode(p);
        p.show(p.m_View.getViewPanel());
      }
     else
      { p.m_Left.m_Parent=p;
        p.m_Right.m_Parent=p;
        p.show(p.m_Split);
      }
   }
}
