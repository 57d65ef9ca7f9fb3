/*
 * A drawing: its ShapeSpace (saved with it), the variables that the window's combo boxes and pen
 * buttons bind to, the rule solver that changes it, the selection, the dialogs the window opens,
 * and the nudge and zoom actions.
 */
package tallaVan;

import jApp.Application;
import jApp.DocumentView;
import jApp.DocumentWindow;
import jApp.ModalDialog;
import jApp.Point2d;
import jApp.Transform2d;
import jApp.Undoer;
import jApp.Unit;
import jApp.Variable;

import tallaVan.dialogs.*;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.DraftShape;
import tallaVan.elements.Grid;
import tallaVan.elements.Layer;
import tallaVan.elements.LineStyle;
import tallaVan.elements.PrimitiveShape;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.ShapeSpace;
import tallaVan.elements.SolidFill;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.print.Printable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.TransferHandler;

/**
 * The ShapeSpace is the whole saved model, and the Variable fields mirror its lists and current
 * choices for the window. setVariables points them at a space, and documentChanged brings them
 * back in line after the space's contents change. Every edit ends in markDirty, which also asks
 * each registered view to regenerate.
 */
public class DraftDocument extends jApp.Document
{
  /**
   * Set by the DraftRuleSolver constructor itself rather than by an assignment here, so it is null
   * until that constructor has run.
   */
  public DraftRuleSolver m_RuleSolver;
  public OptionManager m_OptionManager;
  // snap depth 1-3 and snap layer 1 (current) or 2 (all), as Long values
  public Variable m_SnapGroupMode=new Variable(1L);
  public Variable m_SnapLayerMode=new Variable(2L);
  /**
   * Holds the active DraftCommand; DraftCommand.actionPerformed switches it, and DraftCommand.snap
   * reads it for each click or move.
   */
  private Variable m_ActiveCommand=new Variable();
  private Variable m_LineStyles=new Variable();
  public Variable m_SelectedLineStyle=new Variable();
  /**
   * The styles of the four pen buttons. setVariables fills them from the first four line styles,
   * repeating the last one when the drawing has fewer.
   */
  public Variable m_LineStyle1=new Variable(), m_LineStyle2=new Variable(), m_LineStyle3=new Variable(), m_LineStyle4=new Variable();
  public Variable m_CoordinateSystems=new Variable();
  public Variable m_SelectedCoordinateSystem=new Variable();
  public Variable m_Grids=new Variable();
  public Variable m_SelectedGrid=new Variable();
  public Variable m_Layers=new Variable();
  public Variable m_CurrentLayer=new Variable();
  public Variable m_FillPatterns=new Variable();
  public Variable m_SelectedFillPattern=new Variable();

  public DocumentSizeDialog m_DocumentSizeDialog;
  public PreferencesDialog m_PreferencesDialog;
  public FillPatternsDialog m_FillPatternsDialog;
  public GridDialog m_GridDialog;
  public CoordinateSystemDialog m_CoordinateSystemDialog;
  public BackgroundImagesDialog m_BackgroundImagesDialog;
  public LayerDialog m_LayerDialog;
  public LineStylesDialog m_LineStylesDialog;
  public StatisticsDialog m_StatisticsDialog;
  public GuideParametersDialog m_GuideParametersDialog;
  public FilletParametersDialog m_FilletParametersDialog;
  public DimParametersDialog m_DimParametersDialog;
  public PasteParametersDialog m_PasteParametersDialog;
  public GuideSystem m_GuideSystem;
  public TextEditor m_TextEditor;

  /**
   * The four nudge actions move the selection one step along the UCS axes; zoomAction is a
   * non-snapping rule set holding the view's zoom rule.
   */
  public Action zoomAction, m_NudgeLeftAction, m_NudgeRightAction, m_NudgeUpAction, m_NudgeDownAction;

  private ShapeSpace m_ShapeSpace;
  private ShapeSelection m_Selection=new ShapeSelection();
  /**
   * Views registered through addView; causeRegen, and so every markDirty, asks each of them to
   * regenerate.
   */
  private ArrayList<DocumentView> m_Views=new ArrayList<DocumentView>();


  public DraftDocument( Application app )
   { super(app);
     // The defaults below must exist before setVariables runs, because it takes element 0 of the
     // line style, coordinate system and fill pattern lists.
     m_ShapeSpace=new ShapeSpace();
     // the paper's UCS: y up from the lower left corner of the drawing
     CoordinateSystem cs=new CoordinateSystem("Paper");
     cs.setOrigin(new Point2d(0, m_ShapeSpace.getDrawingSize().y2));
     m_ShapeSpace.getCoordinateSystems().add(cs);
     // The length of one millimetre in drawing units, so the defaults below are sized in
     // millimetres whatever the drawing unit is.
     double mm=Unit.MM.convertFrom(1);
     Grid g=new Grid("10 mm", 10*mm, 10*mm);
     // Putting the grid origin on the paper UCS origin makes the grid lines run through the
     // drawing's lower left corner.
     g.setOrigin(cs.getOrigin(), 0);
     m_ShapeSpace.getGrids().add(g);
     Vector<LineStyle> ls=m_ShapeSpace.getLineStyles();
     ls.add(new LineStyle("0.25 mm", 0.25*mm, null, Color.black));
     ls.add(new LineStyle("0.5 mm", 0.5*mm, null, Color.black));
     ls.add(new LineStyle("0.25 mm dashed", 0.25*mm, new double[] { 3*mm, 2*mm }, Color.black));
     ls.add(new LineStyle("0.18 mm red", 0.18*mm, null, Color.red));
     m_ShapeSpace.getFillPatterns().add(new SolidFill("Gray", Color.lightGray));
     m_ShapeSpace.getFillPatterns().add(new SolidFill("Black", Color.black));
     m_ShapeSpace.getFillPatterns().add(new SolidFill("Blue", new Color(160, 190, 240)));
     setVariables();
     // Added after setVariables, so only later changes make the space's current layer follow the
     // variable, such as those from the layer combo box or from setModel.
     m_CurrentLayer.addChangeListener(e -> m_ShapeSpace.setCurrentLayer((Layer)m_CurrentLayer.getValue()));
     // The selected grid is drawn in the views, so choosing another one needs a regeneration.
     m_SelectedGrid.addChangeListener(e -> causeRegen());
     // The solver stores itself in m_RuleSolver, and the OptionManager on the next line is given
     // that field, so this call must come first.
     new DraftRuleSolver(this);
     m_OptionManager=new OptionManager(m_RuleSolver);
     m_DocumentSizeDialog=new DocumentSizeDialog(this);
     m_PreferencesDialog=new PreferencesDialog(this);
     m_GuideSystem=new GuideSystem(this);
     m_GuideParametersDialog=new GuideParametersDialog(this);
     m_FilletParametersDialog=new FilletParametersDialog(this);
     m_DimParametersDialog=new DimParametersDialog(this);
     m_PasteParametersDialog=new PasteParametersDialog(this);
     m_TextEditor=new TextEditor(this);
     m_FillPatternsDialog=new FillPatternsDialog(this);
     m_GridDialog=new GridDialog(this);
     m_CoordinateSystemDialog=new CoordinateSystemDialog(this);
     m_BackgroundImagesDialog=new BackgroundImagesDialog(this);
     m_LayerDialog=new LayerDialog(this);
     m_LineStylesDialog=new LineStylesDialog(this);
     m_StatisticsDialog=new StatisticsDialog(this);
     zoomAction=new RuleSet(this, "zoom", false).add(new DraftView.ZoomRule());
     m_NudgeLeftAction=new Nudge(-1, 0);
     m_NudgeRightAction=new Nudge(1, 0);
     m_NudgeUpAction=new Nudge(0, 1);
     m_NudgeDownAction=new Nudge(0, -1);
   }

  // points the variables at the space's lists
  private void setVariables()
   { ShapeSpace s=m_ShapeSpace;
     Vector<LineStyle> ls=s.getLineStyles();
     m_LineStyles.setValue(ls);
     m_LineStyle1.setValue(ls.get(0));
     // Math.min keeps the index inside the list. With two styles, m_LineStyle2 to m_LineStyle4 all
     // get element 1; with one style, every pen gets element 0; an empty list makes ls.get(0)
     // throw.
     m_LineStyle2.setValue(ls.get(Math.min(1, ls.size()-1)));
     m_LineStyle3.setValue(ls.get(Math.min(2, ls.size()-1)));
     m_LineStyle4.setValue(ls.get(Math.min(3, ls.size()-1)));
     m_SelectedLineStyle.setValue(ls.get(0));
     m_CoordinateSystems.setValue(s.getCoordinateSystems());
     m_SelectedCoordinateSystem.setValue(s.getCoordinateSystems().get(0));
     m_Grids.setValue(s.getGrids());
     // Of the lists read here, only the grid list may be empty; a null grid makes Nudge fall back
     // to 1 mm steps.
     m_SelectedGrid.setValue(s.getGrids().isEmpty() ? null : s.getGrids().get(0));
     m_Layers.setValue(s.getLayers());
     m_CurrentLayer.setValue(s.getCurrentLayer());
     m_FillPatterns.setValue(s.getFillPatterns());
     m_SelectedFillPattern.setValue(s.getFillPatterns().get(0));
   }

  // moves the selection by one grid step, or 1 mm without a grid, in the UCS directions
  private class Nudge extends AbstractAction
   { private int m_DX, m_DY;
     Nudge( int dx, int dy ) { m_DX=dx; m_DY=dy; }
     public void actionPerformed( ActionEvent e )
      { if ( m_Selection.isEmpty() ) return;
        Grid g=getGrid();
        // The grid's x spacing is used as the step for vertical nudges as well.
        double step=g==null ? Unit.MM.convertFrom(1) : g.getDX();
        CoordinateSystem cs=getCoordinateSystem();
        // o is where the world origin lies in the UCS. Converting o plus one scaled step back to
        // world coordinates therefore yields the step's world offset directly, along the UCS axes
        // with any UCS rotation applied.
        Point2d o=cs.toUCS(new Point2d());
        Point2d d=cs.toWCS(o.add(new Point2d(m_DX*step*cs.getScale(), m_DY*step*cs.getScale())));
        Transform2d t=Transform2d.getTranslateInstance(d.x, d.y);
        for ( Iterator i=m_Selection.listIterator(); i.hasNext(); ) ((DraftShape)i.next()).transform(t, false);
        // Each nudge closes its own undo step and redraws the views.
        markDirty("Nudge Selection");
      }
   }

  public ShapeSpace getShapeSpace() { return m_ShapeSpace; }
  /**
   * Null only while no space is set.
   */
  public Undoer getUndoer() { return m_ShapeSpace==null ? null : m_ShapeSpace.getUndoer(); }
  public CoordinateSystem getCoordinateSystem() { return (CoordinateSystem)m_SelectedCoordinateSystem.getValue(); }
  public Grid getGrid() { return (Grid)m_SelectedGrid.getValue(); }
  public LineStyle getLineStyle() { return (LineStyle)m_SelectedLineStyle.getValue(); }
  public Variable getLineStylesVariable() { return m_LineStyles; }
  /**
   * Read from the space, which the m_CurrentLayer listener keeps in step with the combo box.
   */
  public Layer getCurrentLayer() { return m_ShapeSpace.getCurrentLayer(); }
  public Unit getPreferredUnit() { return m_PreferencesDialog.getPreferredUnit(); }
  public Unit getPreferredAngleUnit() { return m_PreferencesDialog.getPreferredAngleUnit(); }
  public ShapeSelection getSelection() { return m_Selection; }

  /**
   * Created during field initialisation, before the constructor body runs.
   */
  private ShapeTransferHandler m_TransferHandler=new ShapeTransferHandler(this);

  @Override
  public TransferHandler getDataTransferHandler() { return m_TransferHandler; }

  /**
   * Holds the active snap command.
   */
  public Variable getActiveCommandVariable() { return m_ActiveCommand; }

  /**
   * How shapes being entered are previewed.
   */
  public RenderContext getAsNewContext() { return new RenderContext(Color.blue, false, true, false, null, false); }

  /**
   * The selected pen goes to the selected shapes.
   */
  public void setSelectionLineStyles()
   { boolean any=false;
     // Only PrimitiveShape entries are changed; groups in the selection are left as they are and
     // are not searched.
     for ( Iterator i=m_Selection.listIterator(); i.hasNext(); )
      { Object s=i.next();
        if ( s instanceof PrimitiveShape ) { ((PrimitiveShape)s).setLineStyle(getLineStyle()); any=true; }
      }
     // No undo step is recorded when no selected shape took the pen.
     if ( any ) markDirty("Change Line Style");
   }

  public void addView( DocumentView v ) { m_Views.add(v); }
  public void removeView( DocumentView v ) { m_Views.remove(v); }
  public ArrayList<DocumentView> getViews() { return m_Views; }

  /**
   * Used on its own when only the display must change, with no undo step.
   */
  public void causeRegen()
   { for ( DocumentView v : m_Views ) v.requestRegen();
   }

  /**
   * Closes the open undo step under the given name.
   */
  @Override
  public void markDirty( String what )
   { super.markDirty(what);
     // So every edit that closes an undo step also redraws every view.
     causeRegen();
   }

  /**
   * Tells the combo boxes and lists that the drawing's lists have changed.
   */
  public void fireListsChanged()
   { m_LineStyles.fireChangeEvent();
     m_CoordinateSystems.fireChangeEvent();
     m_Grids.fireChangeEvent();
     m_Layers.fireChangeEvent();
     m_FillPatterns.fireChangeEvent();
   }

  @Override
  protected void documentChanged()
   { fireListsChanged();
     // Read back from the space, which may now have a different current layer.
     m_CurrentLayer.setValue(m_ShapeSpace.getCurrentLayer());
     // an undo may have taken away the chosen UCS or grid
     if ( !m_ShapeSpace.getCoordinateSystems().contains(getCoordinateSystem()) )
       m_SelectedCoordinateSystem.setValue(m_ShapeSpace.getCoordinateSystems().get(0));
     if ( !m_ShapeSpace.getFillPatterns().contains(m_SelectedFillPattern.getValue()) )
       m_SelectedFillPattern.setValue(m_ShapeSpace.getFillPatterns().get(0));
     // A null grid selection is kept as it is; only a grid no longer in the space is replaced, by
     // the first grid or by null.
     if ( getGrid()!=null && !m_ShapeSpace.getGrids().contains(getGrid()) )
       m_SelectedGrid.setValue(m_ShapeSpace.getGrids().isEmpty() ? null : m_ShapeSpace.getGrids().get(0));
     // Cached data of every shape is dropped, and the selection is emptied because it may hold
     // shapes the change removed.
     m_ShapeSpace.getRootGroup().clearAllCaches();
     m_Selection.clear();
     m_Selection.fireSelectionChangedEvent();
     // The active tool starts afresh, so none of its arguments refers to a shape from before the
     // change.
     m_RuleSolver.resetRuleSet();
     causeRegen();
   }

  protected DocumentWindow createWindow() { return new DraftWindow(this); }

  /**
   * The ShapeSpace alone is what gets saved.
   */
  protected Serializable getModel() { return m_ShapeSpace; }

  protected void setModel( Object model )
   { m_ShapeSpace=(ShapeSpace)model;
     setVariables();
   }

  protected Printable getPrintable( int what ) { return new DraftPrintable(this, what); }

  /**
   * New shapes go on the current layer, into the active group, on top of the others, and close an
   * undo step under undoName.
   */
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
     // A null name leaves the undo step open, so several inserts can be closed together by one
     // later markDirty.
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

  private ShapeGroup containerOf( DraftShape s )
   { ShapeGroup c=getContainer(m_ShapeSpace.getRootGroup(), s);
     return c==null ? m_ShapeSpace.getActiveGroup() : c;
   }

  /**
   * The group under root that directly holds s (a group too), or null.
   */
  public static ShapeGroup getContainer( ShapeGroup root, DraftShape s )
   { for ( DraftShape c : root )
       if ( c==s ) return root;
       else if ( c instanceof ShapeGroup && ((ShapeGroup)c).contains(s) ) return getContainer((ShapeGroup)c, s);
     // Only the first child group whose contains reports s is searched further. Null comes back
     // when s is neither a child of root nor reported by any child group.
     return null;
   }
}
