/*
 * The saved state of the views under a split tree node: for a view its center, zoom and
 * rotation; for a split its orientation, divider and the states of both sides.
 */
package tallaVan.elements;

import jApp.Point2d;

import tallaVan.DraftView;
import tallaVan.SplitTreeNode;

import java.io.Serializable;

public class ViewState implements Serializable
{ static final long serialVersionUID = 1L;
  private Point2d m_Center;
  private double m_Zoom, m_Rotation;
  private int m_Orientation, m_Divider;
  private ViewState m_Left, m_Right;

  public ViewState( SplitTreeNode node )
   { DraftView v=node.getView();
     if ( v!=null )
      { m_Center=v.getCenter();
        m_Zoom=v.getZoom();
        m_Rotation=v.getRotation();
        return;
      }
     m_Orientation=node.getSplit().getOrientation();
     m_Divider=node.getSplit().getDividerLocation();
     m_Left=new ViewState(node.getLeft());
     m_Right=new ViewState(node.getRight());
   }

  public void restore( SplitTreeNode node )
   { if ( m_Left==null )
      { node.getView().setView(m_Center, m_Zoom, m_Rotation);
        return;
      }
     node.split(m_Orientation);
     node.getSplit().setDividerLocation(m_Divider);
     m_Left.restore(node.getLeft());
     m_Right.restore(node.getRight());
   }
}
