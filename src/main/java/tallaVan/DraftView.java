/*
 * A view of a drawing: it shows the drawing under a zoom, a rotation and a center point, with
 * scroll bars, and turns mouse input into rule arguments. Moves preview the active tool
 * (tentative solve with the snapped cursor); clicks enter arguments. With the Select tool a click
 * selects the shape under it (Shift adds or removes), a drag on empty space selects by box, and a
 * drag on a handle of a selected shape stretches it (StretchRule). The right mouse button offers
 * the tool's items, splitting the view and the view parameters.
 */
package tallaVan;

import jApp.DocumentView;
import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Transform2d;

import tallaVan.dialogs.ConfigParameters;
import tallaVan.dialogs.ViewParamsDialog;
import tallaVan.elements.BackGroundImage;
import tallaVan.elements.DraftShape;
import tallaVan.elements.Grid;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.ShapeSpace;
import tallaVan.rules.StretchRule;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * A document view with its own center, zoom and rotation. It maps pixels to drawing coordinates
 * through computeViewTransform. Mouse input goes either to the rule solver as arguments or into
 * changes of the selection. The view sits in m_ViewPanel between its two scroll bars, and that
 * panel belongs to a leaf of the split tree.
 */
public class DraftView extends DocumentView
{
  private static final int PICK=4;          // pick distance in pixels
  private static DraftView s_MouseView;     // the view under the mouse
  /**
   * All views share this action. It acts on the view the mouse last entered and does nothing until
   * that view has had a mouse move that sets m_Mouse. Zoom and rotation are kept, so only the
   * center moves.
   */
  private static Action s_CenterAtMouseAction=new AbstractAction("Center at Mouse")
   { public void actionPerformed( ActionEvent e )
      { DraftView v=s_MouseView;
        if ( v!=null && v.m_Mouse!=null ) v.setView(v.m_Mouse, v.m_Zoom, v.m_Rotation);
      }
   };

  private DraftDocument m_Document;
  private DraftWindow m_Window;
  private CoordinateDisplay m_Display;
  private SplitTreeNode m_Node;
  private Point2d m_Center=new Point2d();
  /**
   * m_Zoom is pixels per drawing unit and m_Rotation is in radians; computeViewTransform applies
   * both about the middle of the component.
   */
  private double m_Zoom=1, m_Rotation;
  private JScrollBar m_HScroll=new JScrollBar(JScrollBar.HORIZONTAL), m_VScroll=new JScrollBar(JScrollBar.VERTICAL);
  private JPanel m_ViewPanel=new JPanel(new BorderLayout());
  /**
   * This is set while updateScrollBars moves the bars, so scrolled() ignores the adjustment events
   * that causes. Otherwise scrolled() would recompute the center from rounded integer bar values.
   */
  private boolean m_Scrolling;
  /**
   * This holds a zoomRect request until the view has a positive size; the resize listener replays
   * it.
   */
  private Rectangle2d m_PendingZoom;
  private Point2d m_Mouse;                  // the cursor in drawing coordinates
  private Point2d m_Snapped;                // where the cursor snaps to
  private Point2d m_BoxStart;               // a box selection being dragged
  /**
   * This is true from a press on a handle of a selected shape until the release, which enters the
   * stretch's second point.
   */
  private boolean m_Stretching;

  /**
   * The view registers itself with its split-tree leaf and with the document. It repaints on every
   * change of the rule solver or the selection, so tool previews and selection highlights follow
   * at once.
   */
  public DraftView( SplitTreeNode node, DraftDocument doc, DraftWindow window, CoordinateDisplay display, Object x )
   { super((Boolean)ConfigParameters.m_UseDoubleBuffering.getValue());
     m_Document=doc;
     m_Window=window;
     m_Display=display;
     m_ViewPanel.add(this, BorderLayout.CENTER);
     m_ViewPanel.add(m_HScroll, BorderLayout.SOUTH);
     m_ViewPanel.add(m_VScroll, BorderLayout.EAST);
     m_Node=node;
     node.setView(this);
     doc.addView(this);
     setFocusable(true);
     setOpaque(true);
     MouseAdapter m=new Mouse();
     addMouseListener(m);
     addMouseMotionListener(m);
     m_HScroll.addAdjustmentListener(e -> scrolled());
     m_VScroll.addAdjustmentListener(e -> scrolled());
     doc.m_RuleSolver.addChangeListener(e -> repaint());
     doc.getSelection().addChangeListener(e -> repaint());
     // A resize changes the visible area and the scroll bar extents. So a parked zoomRect is
     // applied now that a size exists; otherwise the bars and rendering are refreshed.
     addComponentListener(new ComponentAdapter()
      { public void componentResized( ComponentEvent e )
         { if ( m_PendingZoom!=null ) zoomRect(m_PendingZoom);
           else changed();
         }
      });
   }

  public static Action getCenterAtMouseAction() { return s_CenterAtMouseAction; }

  /**
   * This returns the panel of the split tree's root rather than this view's own panel, so the
   * window holds every split view together.
   */
  public Component getPanel() { return m_Node.getRoot().getPanel(); }
  JPanel getViewPanel() { return m_ViewPanel; }
  void setNode( SplitTreeNode n ) { m_Node=n; }

  // a new view on the same drawing in the given leaf
  DraftView copy( SplitTreeNode node ) { return new DraftView(node, m_Document, m_Window, m_Display, null); }

  void dispose() { m_Document.removeView(this); }

  public JScrollBar getVScroll() { return m_VScroll; }
  public JScrollBar getHScroll() { return m_HScroll; }
  /**
   * A copy is returned, so the center only changes through setView.
   */
  public Point2d getCenter() { return new Point2d(m_Center); }
  public double getZoom() { return m_Zoom; }
  public double getRotation() { return m_Rotation; }

  /**
   * The center is copied, so later changes to the caller's point do not move the view.
   */
  public void setView( Point2d center, double zoom, double rotation )
   { m_Center=new Point2d(center);
     m_Zoom=zoom;
     m_Rotation=rotation;
     changed();
   }

  private void changed()
   { updateScrollBars();
     requestRegen();
     repaint();
   }

  /**
   * Fits r into the view; waits for the view to have a size.
   */
  public void zoomRect( Rectangle2d r )
   { if ( getWidth()<=0 || getHeight()<=0 || r.getWidth()<=0 || r.getHeight()<=0 )
      { m_PendingZoom=r;
        // A rectangle of zero width or height is parked as well, since dividing by it below would
        // not give a finite zoom.
        return;
      }
     m_PendingZoom=null;
     // For an 800x600 view and a 100x50 rectangle, min(8, 12)=8, times 0.95 gives 7.6 pixels per
     // unit. That leaves a 5% margin along the tighter axis. Rotation is reset to 0 so the box
     // fits upright.
     double z=0.95*Math.min(getWidth()/r.getWidth(), getHeight()/r.getHeight());
     setView(new Point2d((r.x1+r.x2)/2, (r.y1+r.y2)/2), z, 0);
   }

  /**
   * This fits the selected shapes or, with nothing selected, every shape of the active group. An
   * empty active group leaves the view as it is.
   */
  public void zoomSelection()
   { Rectangle2d r=null;
     Iterator i=m_Document.getSelection().listIterator();
     if ( !i.hasNext() ) i=m_Document.getShapeSpace().getActiveGroup().iterator();
     while ( i.hasNext() ) r=((DraftShape)i.next()).getExtents(new Transform2d()).union(r);
     if ( r!=null ) zoomRect(r);
   }

  /**
   * The steps act on a drawing point from last to first. With zoom 2, center (10,5), a 400x300
   * view and no rotation, the point (12,5) becomes (2,0), then (4,0), then (204,150).
   */
  protected AffineTransform computeViewTransform()
   { AffineTransform t=AffineTransform.getTranslateInstance(getWidth()/2d, getHeight()/2d);
     t.rotate(m_Rotation);
     t.scale(m_Zoom, m_Zoom);
     t.translate(-m_Center.x, -m_Center.y);
     return t;
   }

  /**
   * This inverts the view transform. A zero zoom makes the transform non-invertible, and the
   * result then falls back to the origin.
   */
  public Point2d toDrawing( Point p )
   { try
      { Point2D d=computeViewTransform().inverseTransform(new Point2D.Double(p.x, p.y), null);
        return new Point2d(d.getX(), d.getY());
      }
     catch ( NoninvertibleTransformException e ) { return new Point2d(); }
   }

  // the part of the drawing the view shows
  private Rectangle2d getVisibleArea()
   { Point2d a=toDrawing(new Point(0, 0)), b=toDrawing(new Point(getWidth(), getHeight()));
     Point2d c=toDrawing(new Point(getWidth(), 0)), d=toDrawing(new Point(0, getHeight()));
     return new Rectangle2d(a, b).union(c).union(d);
   }

  // scroll bars run over the drawing and the shapes, in pixels
  private Rectangle2d getScrollArea()
   { ShapeSpace s=m_Document.getShapeSpace();
     Rectangle2d r=s.getDrawingSize();
     for ( DraftShape sh : s.getRootGroup() ) r=r.union(sh.getExtents(new Transform2d()));
     return r;
   }

  private void updateScrollBars()
   { Rectangle2d r=getScrollArea();
     m_Scrolling=true;
     int w=Math.max(getWidth(), 1), h=Math.max(getHeight(), 1);
     set(m_HScroll, (int)((m_Center.x-r.x1)*m_Zoom)-w/2, w, (int)(r.getWidth()*m_Zoom));
     set(m_VScroll, (int)((m_Center.y-r.y1)*m_Zoom)-h/2, h, (int)(r.getHeight()*m_Zoom));
     m_Scrolling=false;
   }

  private static void set( JScrollBar b, int value, int extent, int size )
   { int min=Math.min(0, value), max=Math.max(size, value+extent);
     b.setValues(value, extent, min, max);
     b.setBlockIncrement(extent*3/4);
     b.setUnitIncrement(Math.max(extent/20, 1));
   }

  private void scrolled()
   { if ( m_Scrolling ) return;
     Rectangle2d r=getScrollArea();
     // This inverts updateScrollBars. Continuing that example with a value of 20, the center is
     // 0+(20+100)/2=60.
     m_Center=new Point2d(r.x1+(m_HScroll.getValue()+getWidth()/2d)/m_Zoom, r.y1+(m_VScroll.getValue()+getHeight()/2d)/m_Zoom);
     requestRegen();
     repaint();
   }

  /**
   * The layers are painted in this order, each over the earlier ones: background images, grid, the
   * gray frame of the drawing size, then the root group's shapes. A zero-width stroke draws the
   * thinnest line at any zoom.
   */
  protected void paintDocument( Graphics2D g )
   { ShapeSpace s=m_Document.getShapeSpace();
     for ( BackGroundImage b : s.getBackGroundImages() ) b.paint(m_Document.getFile(), g);
     Rectangle2d d=s.getDrawingSize();
     g.setStroke(new BasicStroke(0f));
     paintGrid(g);
     g.setColor(Color.gray);
     g.draw(d.asRectangle2D());
     RenderContext rc=new RenderContext(null, false, s.m_ActiveGroup==s.getRootGroup(), true, getVisibleArea(), false);
     s.getRootGroup().paint2(g, rc);
   }

  // the grid lines that fall into the view, when they are at least 6 pixels apart
  private void paintGrid( Graphics2D g )
   { Grid grid=m_Document.getGrid();
     // With a grid step of 1 unit at zoom 5, lines would be 5 pixels apart, which is under 6, so
     // no grid is drawn.
     if ( grid==null || Math.min(grid.getDX(), grid.getDY())*m_Zoom<6 ) return;
     Rectangle2d v=getVisibleArea();
     // The visible corners are converted into grid coordinates, and their union bounds the loops.
     // The loops below step by one grid unit, starting from the floor of the low bound.
     Rectangle2d r=new Rectangle2d(grid.toGrid(new Point2d(v.x1, v.y1)), grid.toGrid(new Point2d(v.x2, v.y2)))
         .union(grid.toGrid(new Point2d(v.x2, v.y1))).union(grid.toGrid(new Point2d(v.x1, v.y2)));
     g.setColor(new Color(200, 215, 235));
     g.setStroke(new BasicStroke(0f));
     Object aa=g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
     // Antialiasing is turned off only while the grid is drawn, and the previous hint is restored
     // so the shapes painted afterwards are unaffected.
     g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
     for ( double x=Math.floor(r.x1); x<=r.x2; x++ )
       g.draw(line(grid.fromGrid(new Point2d(x, r.y1)), grid.fromGrid(new Point2d(x, r.y2))));
     for ( double y=Math.floor(r.y1); y<=r.y2; y++ )
       g.draw(line(grid.fromGrid(new Point2d(r.x1, y)), grid.fromGrid(new Point2d(r.x2, y))));
     g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
   }

  private static Line2D line( Point2d a, Point2d b ) { return new Line2D.Double(a.x, a.y, b.x, b.y); }

  protected void paintOverlay( Graphics2D g )
   { m_Document.getSelection().paint(g);
     m_Document.m_RuleSolver.paint(g, this);
     // s converts pixels to drawing units, so the snap marker stays 6 pixels square at any zoom.
     // Only the view under the mouse draws it.
     double s=1/m_Zoom;
     g.setStroke(new BasicStroke(0f));
     if ( m_Snapped!=null && s_MouseView==this )
      { g.setColor(Color.red);
        g.draw(new Rectangle2D.Double(m_Snapped.x-3*s, m_Snapped.y-3*s, 6*s, 6*s));
      }
     if ( m_BoxStart!=null && m_Mouse!=null )
      { g.setColor(Color.gray);
        g.draw(new Rectangle2d(m_BoxStart, m_Mouse).asRectangle2D());
      }
   }

  /**
   * This is PICK pixels in drawing units; at zoom 2 it is 2 units.
   */
  private double tolerance() { return PICK/m_Zoom; }

  /**
   * A snapping tool gets whatever DraftCommand.snap returns. mouseMoved shows the marker only when
   * that argument's type is POINT.
   */
  private DraftArgument argument( Point2d p )
   { RuleSet r=m_Document.m_RuleSolver.getActiveRuleSet();
     if ( r!=null && r.isSnapping() ) return DraftCommand.snap(m_Document, p, tolerance());
     return new DraftArgument("", null, ArgTypes.POINT, p, false);
   }

  private boolean selecting()
   { return m_Document.m_RuleSolver.getActiveRuleSet()==m_Document.m_RuleSolver.m_SelectAction;
   }

  // the topmost shape of the active group under p
  private DraftShape shapeAt( Point2d p )
   { double t=tolerance();
     Rectangle2D r=new Rectangle2D.Double(p.x-t, p.y-t, 2*t, 2*t);
     DraftShape hit=null;
     // hit is overwritten on each match, so the last match in iteration order wins. Shapes on
     // hidden layers are skipped, and shapes without a layer always count.
     for ( DraftShape s : m_Document.getShapeSpace().getActiveGroup() )
       if ( (s.getLayer()==null || s.getLayer().isVisible()) && s.getOutline().intersects(r) ) hit=s;
     return hit;
   }

  // starts a stretch when p is on a handle of a selected shape
  private boolean startStretch( Point2d p )
   { for ( Iterator i=m_Document.getSelection().listIterator(); i.hasNext(); )
      { DraftShape s=(DraftShape)i.next();
        Point2d[] h=s.getHandles();
        for ( int k=0; k<h.length; k++ )
          if ( h[k].distance(p)<=tolerance()*1.5 )
           { ((StretchRule)m_Document.m_RuleSolver.m_SelectAction.getRules().get(0)).initStretch(s, k);
             m_Document.m_RuleSolver.clearArgs();
             m_Document.m_RuleSolver.addArg(new DraftArgument("", null, ArgTypes.POINT, h[k], false));
             return true;
           }
      }
     return false;
   }

  /**
   * Without add, the selection is cleared even when nothing is hit, so a click on empty space
   * deselects. With add (Shift), the hit shape is toggled. One event is fired after all changes.
   */
  private void select( Point2d p, boolean add )
   { ShapeSelection sel=m_Document.getSelection();
     DraftShape s=shapeAt(p);
     if ( !add ) sel.clear();
     if ( s!=null )
      { if ( add && sel.contains(s) ) sel.remove(s);
        else sel.add(s);
      }
     sel.fireSelectionChangedEvent();
   }

  /**
   * Only shapes whose extents lie wholly inside the box are taken. With add, these are added to
   * the selection and nothing is removed.
   */
  private void selectBox( Rectangle2d box, boolean add )
   { ShapeSelection sel=m_Document.getSelection();
     if ( !add ) sel.clear();
     for ( DraftShape s : m_Document.getShapeSpace().getActiveGroup() )
      { Rectangle2d e=s.getExtents(new Transform2d());
        if ( e.x1>=box.x1 && e.x2<=box.x2 && e.y1>=box.y1 && e.y2<=box.y2 && (s.getLayer()==null || s.getLayer().isVisible()) )
          sel.add(s);
      }
     sel.fireSelectionChangedEvent();
   }

  private void showPopup( MouseEvent e )
   { JPopupMenu menu=new JPopupMenu();
     RuleSet r=m_Document.m_RuleSolver.getActiveRuleSet();
     if ( r!=null ) r.addRightClickItems(menu);
     // The separator goes in only when the tool added items of its own.
     if ( menu.getComponentCount()>0 ) menu.addSeparator();
     menu.add(new JMenuItem(new AbstractAction("Split Horizontally") { public void actionPerformed( ActionEvent a ) { m_Node.split(JSplitPane.HORIZONTAL_SPLIT); } }));
     menu.add(new JMenuItem(new AbstractAction("Split Vertically") { public void actionPerformed( ActionEvent a ) { m_Node.split(JSplitPane.VERTICAL_SPLIT); } }));
     menu.add(new JMenuItem(new AbstractAction("Close View") { public void actionPerformed( ActionEvent a ) { m_Node.close(); } }));
     menu.addSeparator();
     menu.add(new JMenuItem(new AbstractAction("View Parameters...")
      { public void actionPerformed( ActionEvent a ) { new ViewParamsDialog(m_Document).showDialog(DraftView.this); }
      }));
     menu.show(this, e.getX(), e.getY());
   }

  private class Mouse extends MouseAdapter
   {
     /**
      * This records the view for Center at Mouse, for ZoomRule and for the snap marker.
      */
     public void mouseEntered( MouseEvent e ) { s_MouseView=DraftView.this; }

     /**
      * Each move updates the coordinate display and the snap marker, then solves tentatively so
      * the tool previews the current point. No argument is added.
      */
     public void mouseMoved( MouseEvent e )
      { m_Mouse=toDrawing(e.getPoint());
        m_Display.setPosition(m_Mouse);
        DraftArgument a=argument(m_Mouse);
        m_Snapped=a.getType()==ArgTypes.POINT ? (Point2d)a.getValue() : null;
        m_Document.m_RuleSolver.solveTentative(a);
        repaint();
      }

     /**
      * A left drag is handled like a move, so previews and the selection box follow it. Other
      * buttons are ignored.
      */
     public void mouseDragged( MouseEvent e )
      { if ( SwingUtilities.isLeftMouseButton(e) ) mouseMoved(e);
      }

     public void mousePressed( MouseEvent e )
      { m_Window.setLastView(DraftView.this);
        // Swing reports the popup trigger on the press on some platforms and on the release on
        // others, so both handlers check for it.
        if ( e.isPopupTrigger() ) { showPopup(e); return; }
        if ( !SwingUtilities.isLeftMouseButton(e) ) return;
        Point2d p=toDrawing(e.getPoint());
        // A double click on a shape passes to that shape; on empty space it leaves all groups. The
        // first click of the pair has already been handled as a single click.
        if ( e.getClickCount()==2 )
         { DraftShape s=shapeAt(p);
           if ( s!=null ) s.doubleClick(m_Document, e);
           else m_Document.m_RuleSolver.m_ExitAllGroupsAction.actionPerformed(new ActionEvent(this, 0, ""));
           return;
         }
        // For other tools, each left press is one argument and solve runs at once.
        if ( !selecting() )
         { m_Document.m_RuleSolver.addArg(argument(p));
           m_Document.m_RuleSolver.solve();
           return;
         }
        // With Select, a press on a handle starts a stretch, a press on a shape selects it, and a
        // press on empty space starts a box.
        m_Stretching=startStretch(p);
        if ( m_Stretching ) return;
        if ( shapeAt(p)!=null ) select(p, e.isShiftDown());
        else m_BoxStart=p;
      }

     public void mouseReleased( MouseEvent e )
      { if ( e.isPopupTrigger() ) { showPopup(e); return; }
        Point2d p=toDrawing(e.getPoint());
        if ( m_Stretching )
         { m_Stretching=false;
           // The end point goes through argument(), so snapping applies when the active rule set
           // snaps.
           m_Document.m_RuleSolver.addArg(argument(p));
           m_Document.m_RuleSolver.solve();
         }
        else if ( m_BoxStart!=null )
         { if ( m_BoxStart.distance(p)>tolerance() ) selectBox(new Rectangle2d(m_BoxStart, p), e.isShiftDown());
           else select(p, e.isShiftDown());
           m_BoxStart=null;
         }
        repaint();
      }
   }

  /**
   * The zoom tool (Z): the view under the mouse zooms to the rectangle of two points.
   */
  public static class ZoomRule extends DraftRule
   { private Rectangle2d m_Rect;

     /**
      * A tentative solve keeps m_Rect so paint can draw the rubber box. A final solve zooms to the
      * rectangle and clears it.
      */
     public void solve( boolean tentative )
      { Point2d p1=solver.getArgPoint2d("first corner of zoom area");
        Point2d p2=solver.getArgPoint2d("second corner");
        solver.argsDone();
        m_Rect=new Rectangle2d(p1, p2);
        if ( tentative ) return;
        DraftView v=s_MouseView;
        // When no view is under the mouse, or that view shows another document, the document's
        // first view is used.
        if ( v==null || v.m_Document!=m_Document ) v=(DraftView)m_Document.getViews().get(0);
        v.zoomRect(m_Rect);
        m_Rect=null;
        // back to the tool that was active before
        if ( solver.getPreviousRuleSet()!=null ) solver.getPreviousRuleSet().onAction();
      }

     public void paint( Graphics2D g )
      { if ( m_Rect==null ) return;
        g.setColor(Color.gray);
        g.setStroke(new BasicStroke(0f));
        g.draw(m_Rect.asRectangle2D());
      }
   }
}
