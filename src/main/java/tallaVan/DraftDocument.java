/*
 * A drawing: its ShapeSpace and the settings that belong to it, the rule solver that changes it,
 * the selection, and the undo steps that markDirty closes.
 */
package tallaVan;

import jApp.DocumentView;
import jApp.Point2d;
import jApp.Unit;
import jApp.Variable;

import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.DraftShape;
import tallaVan.elements.Grid;
import tallaVan.elements.Layer;
import tallaVan.elements.LineStyle;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.ShapeSpace;

import java.awt.Color;
import java.util.ArrayList;

public class DraftDocument
{
  public DraftRuleSolver m_RuleSolver;
  public OptionManager m_OptionManager;
  // snap depth 1-3 and snap layer 1 (current) or 2 (all), as Long values
  public Variable m_SnapGroupMode=new Variable(1L);
  public Variable m_SnapLayerMode=new Variable(2L);
  private Variable m_ActiveCommand=new Variable();
  private ShapeSpace m_ShapeSpace;
  private CoordinateSystem m_CoordinateSystem;
  private Grid m_Grid;
  private LineStyle m_LineStyle;
  private Unit m_PreferredUnit=Unit.MM;
  private Unit m_PreferredAngleUnit=Unit.DEG;
  private ShapeSelection m_Selection=new ShapeSelection();
  private ArrayList<DocumentView> m_Views=new ArrayList<DocumentView>();
  private boolean m_Dirty;

  public DraftDocument()
   { m_ShapeSpace=new ShapeSpace();
     // the paper's UCS: y up from the lower left corner of the drawing
     m_CoordinateSystem=new CoordinateSystem("Paper");
     m_CoordinateSystem.setOrigin(new Point2d(0, m_ShapeSpace.getDrawingSize().y2));
     m_ShapeSpace.getCoordinateSystems().add(m_CoordinateSystem);
     double mm=Unit.MM.convertFrom(1);
     m_Grid=new Grid("10 mm", 10*mm, 10*mm);
     m_Grid.setOrigin(m_CoordinateSystem.getOrigin(), 0);
     m_ShapeSpace.getGrids().add(m_Grid);
     m_ShapeSpace.getLineStyles().add(m_LineStyle=new LineStyle("0.25 mm", 0.25*mm, null, Color.black));
     m_ShapeSpace.getLineStyles().add(new LineStyle("0.5 mm", 0.5*mm, null, Color.black));
     m_ShapeSpace.getLineStyles().add(new LineStyle("0.25 mm dashed", 0.25*mm, new double[] { 3*mm, 2*mm }, Color.black));
     m_ShapeSpace.getLineStyles().add(new LineStyle("0.18 mm red", 0.18*mm, null, Color.red));
     new DraftRuleSolver(this);
     m_OptionManager=new OptionManager(m_RuleSolver);
   }

  public ShapeSpace getShapeSpace() { return m_ShapeSpace; }
  public CoordinateSystem getCoordinateSystem() { return m_CoordinateSystem; }
  public Grid getGrid() { return m_Grid; }
  public LineStyle getLineStyle() { return m_LineStyle; }
  public Layer getCurrentLayer() { return m_ShapeSpace.getCurrentLayer(); }
  public Unit getPreferredUnit() { return m_PreferredUnit; }
  public Unit getPreferredAngleUnit() { return m_PreferredAngleUnit; }
  public ShapeSelection getSelection() { return m_Selection; }
  /**
   * Holds the active snap command.
   */
  public Variable getActiveCommandVariable() { return m_ActiveCommand; }

  public boolean isDirty() { return m_Dirty; }

  /**
   * How shapes being entered are previewed.
   */
  public RenderContext getAsNewContext() { return new RenderContext(Color.blue, false, true, false, null, false); }

  public void addView( DocumentView v ) { m_Views.add(v); }

  public void causeRegen()
   { for ( DocumentView v : m_Views ) v.requestRegen();
   }

  /**
   * Closes the open undo step under the given name.
   */
  public void markDirty( String what )
   { m_ShapeSpace.getUndoer().closeStep(what);
     m_Dirty=true;
     causeRegen();
   }

  public void markDirty() { markDirty(null); }

  public void insertNewShape( String undoName, DraftShape shape )
   { insertNewShape(undoName, getCurrentLayer(), shape, false, false);
   }

  /**
   * Inserts into the group being edited, or with toRoot into the root group; with first it goes
   * under the other shapes. A name closes the undo step.
   */
  public void insertNewShape( String undoName, Layer layer, DraftShape shape, boolean first, boolean toRoot )
   { shape.beInSpace(m_ShapeSpace, layer);
     ShapeGroup g=toRoot ? m_ShapeSpace.getRootGroup() : m_ShapeSpace.getActiveGroup();
     g.add(shape, first);
     if ( undoName!=null ) markDirty(undoName);
   }

  public void insertAfter( DraftShape newShape, DraftShape after, Object x )
   { newShape.beInSpace(m_ShapeSpace, after.getLayer());
     containerOf(after).insertAfter(newShape, after);
   }

  public void remove( DraftShape shape )
   { m_Selection.remove(shape);
     containerOf(shape).remove(shape);
   }

  // the group that directly holds s
  private ShapeGroup containerOf( DraftShape s )
   { ShapeGroup c=m_ShapeSpace.getRootGroup().findContainer(m_ShapeSpace.getRootGroup(), s);
     return c==null ? m_ShapeSpace.getActiveGroup() : c;
   }
}
