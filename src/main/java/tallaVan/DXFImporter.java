/*
 * Reads a DXF drawing file, after a confirm dialog and a file choice, and adds its entities to the
 * DraftDocument. The parser keeps one group (a code line plus a value line) of lookahead in
 * m_GroupCode and m_GroupValue. nextGroup fills it, groupIs and expect test and consume it, and
 * each entity reader gathers its groups into m_Values with inputGroups and then takes values out
 * with getGroup and its typed wrappers. Sections are handled in file order: HEADER sets the line
 * type scale, TABLES fill the dash and layer caches, BLOCKS build ShapeGroups that INSERT and
 * DIMENSION clone, and ENTITIES produce shapes. addShape routes each shape into the open block,
 * the paper-space list or the model-space list. Only after the whole file is parsed does addShapes
 * scale the line styles and move the shapes through the matching viewport into the document, with
 * undo disabled.
 */
package tallaVan;

import jApp.Point2d;
import jApp.ProgressDialog;
import jApp.Rectangle2d;
import jApp.Transform2d;
import jApp.Unit;

import tallaVan.elements.ArcShape;
import tallaVan.elements.CircleShape;
import tallaVan.elements.DraftShape;
import tallaVan.elements.HatchedArea;
import tallaVan.elements.Layer;
import tallaVan.elements.LineShape;
import tallaVan.elements.LineStyle;
import tallaVan.elements.ReferenceMark;
import tallaVan.elements.ShapeGroup;
import tallaVan.elements.SolidFill;
import tallaVan.elements.TextPrimitive;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The whole import runs from the constructor. The caches, block table and shape lists are filled
 * during one parse and are not cleared afterwards.
 */
public class DXFImporter extends Porter
{
  /**
   * Same object as the document given to the constructor; inputDXFfile uses it to show errors.
   */
  private DraftDocument m_Document;

  /**
   * Lookahead group: the code and raw value line of the group not yet consumed. Every reader
   * leaves the next unprocessed group here, so the dispatch loops can test it with groupIs.
   */
  private int           m_GroupCode;
  private String        m_GroupValue;

  /**
   * Count of lines read so far, counting both lines of each group; reportProblem and the shapes'
   * debug data cite it.
   */
  private int           m_LineNo;
  /**
   * Holds the most recent raw input lines so reportProblem() can print context around a parse
   * problem.
   */
  private LinkedList<String> m_LastLines = new LinkedList<String>();
  /**
   * Number of lines in m_LastLines. It grows to 101, after which advanceLineNo drops the oldest
   * line for each new one.
   */
  private int           m_LastLineCount;

  /**
   * Groups of the entity being read, in file order, as ValuePairs. inputGroups refills it, and
   * getGroup removes pairs as they are used.
   */
  private LinkedList m_Values = new LinkedList();
  /**
   * Dash lengths per LTYPE name, filled by inputLineStyle; a null value means no dashes.
   * getLineStyle copies the arrays from here.
   */
  private HashMap    m_DashCache = new HashMap(1000, (float) 1.1);
  /**
   * Layers by name, so getLayer asks the shape space only once per name.
   */
  private HashMap    m_LayerCache = new HashMap(1000, (float) 1.1);

  /**
   * Groups read so far, fed to the progress bar. estimateFileSize sets the bar's maximum to half
   * the line count to match.
   */
  private int                   m_GroupCount;
  /**
   * True when the entity being read carries group 67 = 1. inputGroups resets it for each entity,
   * and addShape and getLineStyle use it to pick the paper-space list and style cache.
   */
  private boolean               m_PSpace;

  private BufferedReader        m_InputReader;
  /**
   * POLYLINE opened by inputPolyLine, collecting VERTEX points until inputSeqend adds it; null
   * while none is open.
   */
  private LineShape             m_Polyline;
  /**
   * Set by ATTRIB, or by an INSERT with a nonzero group 66. The next SEQEND clears it and is then
   * not taken as a polyline end.
   */
  private boolean               m_Attrib;

  /**
   * Block being defined between BLOCK and ENDBLK. While it is non-null, addShape puts every shape
   * into it instead of into a space list.
   */
  private ShapeGroup            m_OpenGroup;
  /**
   * Block name to its ShapeGroup. insertBlock clones from here, so a block must be defined before
   * it is inserted.
   */
  private HashMap               m_Groups = new HashMap(1000, (float) 1.1);
  /**
   * Shift from the open block's base point to the origin, applied by addShape to each of the
   * block's shapes.
   */
  private Transform2d      m_GroupTransform;
  /**
   * Color table indexed by the color number of group 62, filled for 1 to 255 by the static block.
   * Index 0 stays null, so every lookup first checks the range 1..255.
   */
  static Color          m_AutoCADColors[] = new Color[256];
  /**
   * Union of the extents of all inserted shapes, null until the first one. The constructor sizes
   * the document from it.
   */
  private Rectangle2d          m_Extents;
  /**
   * Identity used by addShapes to take each shape's extents after it has been transformed.
   */
  private Transform2d m_IdentityMatrix = new Transform2d();

  private Layer                 m_CurrentLayer;
  /**
   * Model-space shapes collected by addShape and inserted by addShapes through the model viewport.
   */
  private LinkedList<DraftShape> m_MSpaceShapes = new LinkedList<DraftShape>();
  /**
   * Model-space line styles by cache key. They are kept apart from the paper-space ones because
   * addShapes scales each set's dashes by its own viewport scale.
   */
  private Hashtable<String,LineStyle> m_MSpaceLineStyles = new Hashtable<String,LineStyle>();
  /**
   * Viewport from a VIEWPORT entity whose ID is not 1; null if the file has none.
   */
  private ViewPort              m_MSpaceViewPort;
  /**
   * Paper-space shapes, inserted only when a paper-space viewport was read.
   */
  private LinkedList<DraftShape> m_PSpaceShapes = new LinkedList<DraftShape>();
  private Hashtable<String, LineStyle> m_PSpaceLineStyles = new Hashtable<String,LineStyle>();
  /**
   * Extra layer data: the frozen flag, the default line style and the color number. getLayer
   * registers defaults for every new layer and inputLayer replaces them from the table, so a layer
   * obtained through getLayer always has an entry.
   */
  private Hashtable<Layer,LayerInfo> m_LayerExtraInfo = new Hashtable<Layer,LayerInfo>();
  /**
   * Viewport from a VIEWPORT entity with ID 1.
   */
  private ViewPort              m_PSpaceViewPort;
  // $LTSCALE, 1 unless the header sets it
  private double   m_LineStyleScale = 1;
  /**
   * While true, addShape drops every shape. It is set by an INSERT on a frozen layer that
   * announces attributes, and cleared by SEQEND.
   */
  boolean                       m_Ignore;


  //
  // Autocad color table
  //

  static {
    // Entries are given as red, green and blue fractions in 0..1, rounded to 0..255 components by
    // defineACADColor.
    defineACADColor(  1,  1.0, 0.0, 0.0 );
    defineACADColor(  2,  1.0, 1.0, 0.0 );
    defineACADColor(  3,  0.0, 1.0, 0.0 );
    defineACADColor(  4,  0.0, 1.0, 1.0 );
    defineACADColor(  5,  0.0, 0.0, 1.0 );
    defineACADColor(  6,  1.0, 0.0, 1.0 );
    defineACADColor(  7, 0.00, 0.00, 0.00 );
    defineACADColor(  8, 0.00, 0.00, 0.00 );
    defineACADColor(  9, 0.00, 0.00, 0.00 );
    defineACADColor( 10, 1.00, 0.00, 0.00 );
    defineACADColor( 11, 1.00, 0.50, 0.50 );
    defineACADColor( 12, 0.65, 0.00, 0.00 );
    defineACADColor( 13, 0.65, 0.325, 0.325 );
    defineACADColor( 14, 0.50, 0.00, 0.00 );
    defineACADColor( 15, 0.50, 0.25, 0.25 );
    defineACADColor( 16, 0.30, 0.00, 0.00 );
    defineACADColor( 17, 0.30, 0.15, 0.15 );
    defineACADColor( 18, 0.15, 0.00, 0.00 );
    defineACADColor( 19, 0.15, 0.075, 0.075 );
    defineACADColor( 20, 1.00, 0.25, 0.00 );
    defineACADColor( 21, 1.00, 0.625, 0.50 );
    defineACADColor( 22, 0.65, 0.1625, 0.00 );
    defineACADColor( 23, 0.65, 0.4063, 0.325 );
    defineACADColor( 24, 0.50, 0.125, 0.00 );
    defineACADColor( 25, 0.50, 0.3125, 0.25 );
    defineACADColor( 26, 0.30, 0.075, 0.00 );
    defineACADColor( 27, 0.30, 0.1875, 0.15 );
    defineACADColor( 28, 0.15, 0.0375, 0.00 );
    defineACADColor( 29, 0.15, 0.0938, 0.075 );
    defineACADColor( 30, 1.00, 0.50, 0.00 );
    defineACADColor( 31, 1.00, 0.75, 0.50 );
    defineACADColor( 32, 0.65, 0.325, 0.00 );
    defineACADColor( 33, 0.65, 0.4875, 0.325 );
    defineACADColor( 34, 0.50, 0.25, 0.00 );
    defineACADColor( 35, 0.50, 0.375, 0.25 );
    defineACADColor( 36, 0.30, 0.15, 0.00 );
    defineACADColor( 37, 0.30, 0.225, 0.15 );
    defineACADColor( 38, 0.15, 0.075, 0.00 );
    defineACADColor( 39, 0.15, 0.1125, 0.075 );
    defineACADColor( 40, 1.00, 0.75, 0.00 );
    defineACADColor( 41, 1.00, 0.875, 0.50 );
    defineACADColor( 42, 0.65, 0.4875, 0.00 );
    defineACADColor( 43, 0.65, 0.5688, 0.325 );
    defineACADColor( 44, 0.50, 0.375, 0.00 );
    defineACADColor( 45, 0.50, 0.4375, 0.25 );
    defineACADColor( 46, 0.30, 0.225, 0.00 );
    defineACADColor( 47, 0.30, 0.2625, 0.15 );
    defineACADColor( 48, 0.15, 0.1125, 0.00 );
    defineACADColor( 49, 0.15, 0.1313, 0.075 );
    defineACADColor( 50, 1.00, 1.00, 0.00 );
    defineACADColor( 51, 1.00, 1.00, 0.50 );
    defineACADColor( 52, 0.65, 0.65, 0.00 );
    defineACADColor( 53, 0.65, 0.65, 0.325 );
    defineACADColor( 54, 0.50, 0.50, 0.00 );
    defineACADColor( 55, 0.50, 0.50, 0.25 );
    defineACADColor( 56, 0.30, 0.30, 0.00 );
    defineACADColor( 57, 0.30, 0.30, 0.15 );
    defineACADColor( 58, 0.15, 0.15, 0.00 );
    defineACADColor( 59, 0.15, 0.15, 0.075 );
    defineACADColor( 60, 0.75, 1.00, 0.00 );
    defineACADColor( 61, 0.875, 1.00, 0.50 );
    defineACADColor( 62, 0.4875, 0.65, 0.0 );
    defineACADColor( 63, 0.5688, 0.65, 0.325 );
    defineACADColor( 64, 0.375, 0.50, 0.00 );
    defineACADColor( 65, 0.4375, 0.50, 0.25 );
    defineACADColor( 66, 0.225, 0.30, 0.00 );
    defineACADColor( 67, 0.2625, 0.30, 0.15 );
    defineACADColor( 68, 0.1125, 0.15, 0.00 );
    defineACADColor( 69, 0.1313, 0.15, 0.075 );
    defineACADColor( 70, 0.50, 1.00, 0.00 );
    defineACADColor( 71, 0.75, 1.00, 0.50 );
    defineACADColor( 72, 0.325, 0.65, 0.00 );
    defineACADColor( 73, 0.4875, 0.65, 0.325 );
    defineACADColor( 74, 0.25, 0.50, 0.00 );
    defineACADColor( 75, 0.375, 0.50, 0.25 );
    defineACADColor( 76, 0.15, 0.30, 0.00 );
    defineACADColor( 77, 0.225, 0.30, 0.15 );
    defineACADColor( 78, 0.075, 0.15, 0.00 );
    defineACADColor( 79, 0.1125, 0.15, 0.075 );
    defineACADColor( 80, 0.25, 1.00, 0.00 );
    defineACADColor( 81, 0.625, 1.00, 0.50 );
    defineACADColor( 82, 0.1625, 0.65, 0.00 );
    defineACADColor( 83, 0.4063, 0.65, 0.325 );
    defineACADColor( 84, 0.125, 0.50, 0.00 );
    defineACADColor( 85, 0.3125, 0.50, 0.25 );
    defineACADColor( 86, 0.075, 0.30, 0.00 );
    defineACADColor( 87, 0.1875, 0.30, 0.15 );
    defineACADColor( 88, 0.0375, 0.15, 0.00 );
    defineACADColor( 89, 0.0938, 0.15, 0.075 );
    defineACADColor( 90, 0.00, 1.00, 0.00 );
    defineACADColor( 91, 0.50, 1.00, 0.50 );
    defineACADColor( 92, 0.00, 0.65, 0.00 );
    defineACADColor( 93, 0.325, 0.65, 0.325 );
    defineACADColor( 94, 0.00, 0.50, 0.00 );
    defineACADColor( 95, 0.25, 0.50, 0.25 );
    defineACADColor( 96, 0.00, 0.30, 0.00 );
    defineACADColor( 97, 0.15, 0.30, 0.15 );
    defineACADColor( 98, 0.00, 0.15, 0.00 );
    defineACADColor( 99, 0.075, 0.15, 0.075 );
    defineACADColor( 100, 0.00, 1.00, 0.25 );
    defineACADColor( 101, 0.50, 1.00, 0.625 );
    defineACADColor( 102, 0.00, 0.65, 0.1625 );
    defineACADColor( 103, 0.325, 0.65, 0.4063 );
    defineACADColor( 104, 0.00, 0.50, 0.125 );
    defineACADColor( 105, 0.25, 0.50, 0.3125 );
    defineACADColor( 106, 0.00, 0.30, 0.075 );
    defineACADColor( 107, 0.15, 0.30, 0.1875 );
    defineACADColor( 108, 0.00, 0.15, 0.0375 );
    defineACADColor( 109, 0.075, 0.15, 0.0938 );
    defineACADColor( 110, 0.00, 1.00, 0.50 );
    defineACADColor( 111, 0.50, 1.00, 0.75 );
    defineACADColor( 112, 0.00, 0.65, 0.325 );
    defineACADColor( 113, 0.325, 0.65, 0.4875 );
    defineACADColor( 114, 0.00, 0.50, 0.25 );
    defineACADColor( 115, 0.25, 0.50, 0.375 );
    defineACADColor( 116, 0.00, 0.30, 0.15 );
    defineACADColor( 117, 0.15, 0.30, 0.225 );
    defineACADColor( 118, 0.00, 0.15, 0.075 );
    defineACADColor( 119, 0.075, 0.15, 0.1125 );
    defineACADColor( 120, 0.00, 1.00, 0.75 );
    defineACADColor( 121, 0.50, 1.00, 0.875 );
    defineACADColor( 122, 0.00, 0.65, 0.4875 );
    defineACADColor( 123, 0.325, 0.65, 0.5688 );
    defineACADColor( 124, 0.00, 0.50, 0.375 );
    defineACADColor( 125, 0.25, 0.50, 0.4375 );
    defineACADColor( 126, 0.00, 0.30, 0.225 );
    defineACADColor( 127, 0.15, 0.30, 0.2625 );
    defineACADColor( 128, 0.00, 0.15, 0.1125 );
    defineACADColor( 129, 0.075, 0.15, 0.1313 );
    defineACADColor( 130, 0.00, 1.00, 1.00 );
    defineACADColor( 131, 0.50, 1.00, 1.00 );
    defineACADColor( 132, 0.00, 0.65, 0.65 );
    defineACADColor( 133, 0.325, 0.65, 0.65 );
    defineACADColor( 134, 0.00, 0.50, 0.50 );
    defineACADColor( 135, 0.25, 0.50, 0.50 );
    defineACADColor( 136, 0.00, 0.30, 0.30 );
    defineACADColor( 137, 0.15, 0.30, 0.30 );
    defineACADColor( 138, 0.00, 0.15, 0.15 );
    defineACADColor( 139, 0.075, 0.15, 0.15 );
    defineACADColor( 140, 0.00, 0.75, 1.00 );
    defineACADColor( 141, 0.50, 0.875, 1.00 );
    defineACADColor( 142, 0.00, 0.4875, 0.65 );
    defineACADColor( 143, 0.325, 0.5688, 0.65 );
    defineACADColor( 144, 0.00, 0.375, 0.50 );
    defineACADColor( 145, 0.25, 0.4375, 0.50 );
    defineACADColor( 146, 0.00, 0.225, 0.30 );
    defineACADColor( 147, 0.15, 0.2625, 0.30 );
    defineACADColor( 148, 0.00, 0.1125, 0.15 );
    defineACADColor( 149, 0.075, 0.1313, 0.15 );
    defineACADColor( 150, 0.00, 0.50, 1.00 );
    defineACADColor( 151, 0.50, 0.75, 1.00 );
    defineACADColor( 152, 0.00, 0.325, 0.65 );
    defineACADColor( 153, 0.325, 0.4875, 0.65 );
    defineACADColor( 154, 0.00, 0.25, 0.50 );
    defineACADColor( 155, 0.25, 0.375, 0.50 );
    defineACADColor( 156, 0.00, 0.15, 0.30 );
    defineACADColor( 157, 0.15, 0.225, 0.30 );
    defineACADColor( 158, 0.00, 0.075, 0.15 );
    defineACADColor( 159, 0.075, 0.1125, 0.15 );
    defineACADColor( 160, 0.00, 0.25, 1.00 );
    defineACADColor( 161, 0.50, 0.625, 1.00 );
    defineACADColor( 162, 0.00, 0.1625, 0.65 );
    defineACADColor( 163, 0.325, 0.4063, 0.65 );
    defineACADColor( 164, 0.00, 0.125, 0.50 );
    defineACADColor( 165, 0.25, 0.3125, 0.50 );
    defineACADColor( 166, 0.00, 0.075, 0.30 );
    defineACADColor( 167, 0.15, 0.1875, 0.30 );
    defineACADColor( 168, 0.00, 0.0375, 0.15 );
    defineACADColor( 169, 0.075, 0.0938, 0.15 );
    defineACADColor( 170, 0.00, 0.00, 1.00 );
    defineACADColor( 171, 0.50, 0.50, 1.00 );
    defineACADColor( 172, 0.00, 0.00, 0.65 );
    defineACADColor( 173, 0.325, 0.325, 0.65 );
    defineACADColor( 174, 0.00, 0.00, 0.50 );
    defineACADColor( 175, 0.25, 0.25, 0.50 );
    defineACADColor( 176, 0.00, 0.00, 0.30 );
    defineACADColor( 177, 0.15, 0.15, 0.30 );
    defineACADColor( 178, 0.00, 0.00, 0.15 );
    defineACADColor( 179, 0.075, 0.075, 0.15 );
    defineACADColor( 180, 0.25, 0.00, 1.00 );
    defineACADColor( 181, 0.625, 0.50, 1.00 );
    defineACADColor( 182, 0.1625, 0.00, 0.65 );
    defineACADColor( 183, 0.4063, 0.325, 0.65 );
    defineACADColor( 184, 0.125, 0.00, 0.50 );
    defineACADColor( 185, 0.3125, 0.25, 0.50 );
    defineACADColor( 186, 0.075, 0.00, 0.30 );
    defineACADColor( 187, 0.1875, 0.15, 0.30 );
    defineACADColor( 188, 0.0375, 0.00, 0.15 );
    defineACADColor( 189, 0.0938, 0.075, 0.15 );
    defineACADColor( 190, 0.50, 0.00, 1.00 );
    defineACADColor( 191, 0.75, 0.50, 1.00 );
    defineACADColor( 192, 0.325, 0.00, 0.65 );
    defineACADColor( 193, 0.4875, 0.325, 0.65 );
    defineACADColor( 194, 0.25, 0.00, 0.50 );
    defineACADColor( 195, 0.375, 0.25, 0.50 );
    defineACADColor( 196, 0.15, 0.00, 0.30 );
    defineACADColor( 197, 0.225, 0.15, 0.30 );
    defineACADColor( 198, 0.075, 0.00, 0.15 );
    defineACADColor( 199, 0.1125, 0.075, 0.15 );
    defineACADColor( 200, 0.75, 0.00, 1.00 );
    defineACADColor( 201, 0.875, 0.50, 1.00 );
    defineACADColor( 202, 0.4875, 0.00, 0.65 );
    defineACADColor( 203, 0.5688, 0.325, 0.65 );
    defineACADColor( 204, 0.375, 0.00, 0.50 );
    defineACADColor( 205, 0.4375, 0.25, 0.50 );
    defineACADColor( 206, 0.225, 0.00, 0.30 );
    defineACADColor( 207, 0.2625, 0.15, 0.30 );
    defineACADColor( 208, 0.1125, 0.00, 0.15 );
    defineACADColor( 209, 0.1313, 0.075, 0.15 );
    defineACADColor( 210, 1.00, 0.00, 1.00 );
    defineACADColor( 211, 1.00, 0.50, 1.00 );
    defineACADColor( 212, 0.65, 0.00, 0.65 );
    defineACADColor( 213, 0.65, 0.325, 0.65 );
    defineACADColor( 214, 0.50, 0.00, 0.50 );
    defineACADColor( 215, 0.50, 0.25, 0.50 );
    defineACADColor( 216, 0.30, 0.00, 0.30 );
    defineACADColor( 217, 0.30, 0.15, 0.30 );
    defineACADColor( 218, 0.15, 0.00, 0.15 );
    defineACADColor( 219, 0.15, 0.075, 0.15 );
    defineACADColor( 220, 1.00, 0.00, 0.75 );
    defineACADColor( 221, 1.00, 0.50, 0.875 );
    defineACADColor( 222, 0.65, 0.00, 0.4875 );
    defineACADColor( 223, 0.65, 0.325, 0.5688 );
    defineACADColor( 224, 0.50, 0.00, 0.375 );
    defineACADColor( 225, 0.50, 0.25, 0.4375 );
    defineACADColor( 226, 0.30, 0.00, 0.225 );
    defineACADColor( 227, 0.30, 0.15, 0.2625 );
    defineACADColor( 228, 0.15, 0.00, 0.1125 );
    defineACADColor( 229, 0.15, 0.075, 0.1313 );
    defineACADColor( 230, 1.00, 0.00, 0.50 );
    defineACADColor( 231, 1.00, 0.50, 0.75 );
    defineACADColor( 232, 0.65, 0.00, 0.325 );
    defineACADColor( 233, 0.65, 0.325, 0.4875 );
    defineACADColor( 234, 0.50, 0.00, 0.25 );
    defineACADColor( 235, 0.50, 0.25, 0.375 );
    defineACADColor( 236, 0.30, 0.00, 0.15 );
    defineACADColor( 237, 0.30, 0.15, 0.225 );
    defineACADColor( 238, 0.15, 0.00, 0.075 );
    defineACADColor( 239, 0.15, 0.075, 0.1125 );
    defineACADColor( 240, 1.00, 0.00, 0.25 );
    defineACADColor( 241, 1.00, 0.50, 0.625 );
    defineACADColor( 242, 0.65, 0.00, 0.1625 );
    defineACADColor( 243, 0.65, 0.325, 0.4063 );
    defineACADColor( 244, 0.50, 0.00, 0.125 );
    defineACADColor( 245, 0.50, 0.25, 0.3125 );
    defineACADColor( 246, 0.30, 0.00, 0.075 );
    defineACADColor( 247, 0.30, 0.15, 0.1875 );
    defineACADColor( 248, 0.15, 0.00, 0.0375 );
    defineACADColor( 249, 0.15, 0.075, 0.0938 );
    defineACADColor( 250, 0.33, 0.33, 0.33 );
    defineACADColor( 251, 0.464, 0.464, 0.464 );
    defineACADColor( 252, 0.598, 0.598, 0.598 );
    defineACADColor( 253, 0.732, 0.732, 0.732 );
    defineACADColor( 254, 0.866, 0.866, 0.866 );
    defineACADColor( 255, 1.00, 1.00, 1.00 );
  }
  
  /**
   * Rounds each fraction to the nearest 0..255 step. For example, 0.5 gives (int)(127.5 + 0.5) =
   * 128, and 0.325 gives (int)(82.875 + 0.5) = 83.
   */
  static private void defineACADColor(int aci, double r, double g, double b)
  {
    m_AutoCADColors[aci] = new Color((int) ( r * 255 +0.5), 
                                     (int) ( g * 255 +0.5), 
                                     (int) ( b * 255 +0.5));
  }
  
  /**
   * Layer data that Layer itself does not hold. A new instance means not frozen, line style
   * CONTINUOUS and color number 0, which getLineStyle treats as no color.
   */
  static private class LayerInfo
  {
    boolean m_IsFrozen;
    String  m_LineStyleName = "CONTINUOUS";
    int     m_ColorNo;
  }

/**
*   Class Segment as a struct to hold a line.
*/
  static private class Segment
  {
    Point2d p0;
    Point2d p1;
  
    public Segment(Point2d p0, Point2d p1) { this.p0 = p0; this.p1 = p1; }
  }

/**
*   Class ViewPort to hold information about a Viewport...
*/
  static private class ViewPort
  {
    /**
     * Model-space point shown at the viewport center and the model height shown. Together with the
     * paper center and paper height they give the scale and shift used by getTransform.
     */
    Point2d modelViewCenter;
    double modelHeight;
    Point2d paperViewCenter;
    double paperHeight;
    double rotation;
    
  /**
   * The argument order is paper center, paper height, model center, model height, rotation, which
   * differs from the field order.
   */
  public ViewPort(Point2d pc, double ph, Point2d mc, double mh, double r) { 
      modelViewCenter = mc; modelHeight = mh;
      paperViewCenter = pc; paperHeight = ph;
      rotation = r;
    }

  /**
   * Paper units per model unit: a paper height of 100 over a model height of 400 gives 0.25.
   */
  public double getScale() { return paperHeight / modelHeight; }
  /**
   * Composes, in order: shift the model center to the origin, rotate, scale by paper over model
   * height, shift to the paper center. With no rotation, model center (50,50), model height 400,
   * paper center (10,10) and paper height 100, model point (250,50) becomes (200,0), then (50,0),
   * then (60,10).
   */
  public Transform2d getTransform() 
  {
    Transform2d tm = new Transform2d();
    tm.preConcatenate(Transform2d.getTranslateInstance(-modelViewCenter.x, -modelViewCenter.y));
    tm.preConcatenate(Transform2d.getRotateInstance(rotation));
    double scale = paperHeight / modelHeight;
    tm.preConcatenate(Transform2d.getScaleInstance(scale, scale));
    tm.preConcatenate(Transform2d.getTranslateInstance(paperViewCenter.x, paperViewCenter.y));
    return tm;
  }
    
  }

  /**
   * Returns true only when the first option is chosen. Closing the dialog yields a different
   * index, so it counts as No.
   */
  private boolean confirm()
  {
    Object[] options = { "Yes", "No" };
    
    int n = JOptionPane.showOptionDialog(document.getActiveWindow(),
      "DXF-Import imports all entities from the\n" +
      "selected file into the drawing.\n" +
      "No undo is available.\n\n" +
      "Perform the import?\n",
      "DXF Import...",
      JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE,
      null,
      options,
      options[0]);
      
      if (n == 0) return true ;
      
      return false;
  }
    
  /**
   * Opens a BLOCK. Shapes added until endBlock go into the group, shifted so that the base point
   * ref becomes the origin. reportProblem() does not stop the import, so a duplicate name still
   * replaces the earlier definition.
   */
  private void defineBlock(String name, Point2d ref)
  {
    if (m_Groups.containsKey(name))
    {
      reportProblem("Double defination of BLOCK \"" + name +"\"");
    }
    
    if (m_OpenGroup != null)
    {
      reportProblem("Nested BLOCK (missing ENDBLK)");
    }
  
    // Example: base point (10,5) shifts a block line point from (12,5) to (2,0). An insert then
    // places the base point at the insert's own position.
    m_GroupTransform = Transform2d.getTranslateInstance(-ref.x, -ref.y);
    
    // The group is stored before its shapes arrive, so the map entry and m_OpenGroup are one
    // object that addShape fills.
    m_Groups.put(name, m_OpenGroup = new ShapeGroup(new Point2d()));
  }

  /**
   * Clears the open block even after reporting a stray ENDBLK, so later shapes go to the space
   * lists.
   */
  private void endBlock()
  {
    if (m_OpenGroup == null)
    {
      reportProblem("ENDBLK without preceding BLOCK");
    }
    
    m_OpenGroup = null;
  }
  
  /**
   * Stamps each shape with the current line number before any filtering, then routes it. A shape
   * is dropped when m_Ignore is set or its layer is frozen; otherwise it goes into the open block
   * (shifted to the block's base point), else the paper-space list, else the model-space list.
   */
  private void addShape(DraftShape shape)
  {
    shape.setDebugData("DXF LINE " + m_LineNo);
    
    Layer layer = shape.getLayer();
    
    if (m_Ignore || (layer != null && m_LayerExtraInfo.get(layer).m_IsFrozen)) 
    {
      return;
    }
    
    if (m_OpenGroup != null)
    {
      shape.transform(m_GroupTransform, true);
      m_OpenGroup.add(shape);
    } else
    if (m_PSpace)
    {
      m_PSpaceShapes.add(shape);
    } else
    {
      m_MSpaceShapes.add(shape);
    }
  }
  
  /**
   * Clones the stored group so each insert gets its own shapes, then applies the insert's
   * transform. A missing name is reported and the insert is skipped.
   */
  private void insertBlock(Layer layer, String name, Transform2d transformation)
  {
    if (!m_Groups.containsKey(name))
    {
      reportProblem("INSERT referencing an undefined BLOCK, \"" + name + "\"");
      return;
    }
    
    DraftShape shape = (DraftShape) ((DraftShape)m_Groups.get(name)).clone();
    shape.transform(transformation, true);
    ((ShapeGroup) shape).setDebugData(m_LineNo + " " + name);
    
    // Only shapes on layer 0 move to the given layer. With no group 8 the layer is null and the
    // block keeps its own layers.
    if (layer != null) shape.changeLayer(getLayer("0"), layer);
    
    addShape(shape);
  }
    
  private void setProgress(String note)
  {
    progress.setNote(note);
  }
  
  private String strip(String x)
  {
    return x;
  }
  
  /**
   * Removes leading whitespace only, since code lines carry right-aligned numbers: "  10" becomes
   * "10". A blank line gives the empty string, which then fails to parse as a number.
   */
  private String stripWhitespace(String s)
  {
    int i;
    
    for(i=0; i<s.length() && Character.isWhitespace(s.charAt(i)); i++) ;
    
    if (i < s.length())
      return s.substring(i);
    else
      return "";
  }

  
  /**
   * Prints to standard output and returns, so parsing goes on after every reported problem.
   * Context numbering starts at m_LineNo - (m_LastLineCount - 1): after 5 lines of input both
   * values are 5, and the lines print as 1 to 5.
   */
  private void reportProblem(String message)
  {
    System.out.println("Around line " + m_LineNo + " " + message);
    System.out.println("Last " + m_LastLineCount + " lines:");
    int lno = m_LineNo - (m_LastLineCount-1); // is it near to the truth
    
    for(Iterator <String> i = m_LastLines.iterator(); i.hasNext();)
    {
      final String line = i.next();
      
      System.out.println(lno + ": '" + line + "'");
      lno++;
    }
    System.out.println();
  }
  
  /** Value pair holds a group code and its value */
  
  private static final class ValuePair 
  {
    private int    code;
    private String value;
 
    public ValuePair(int code, String value)
    {
      this.code = code; this.value = value;
    }
  }
  
  /**
   * Appends before trimming, so the history holds at most 101 lines. The count stops growing at
   * 101, and from then on each add is matched by removing the oldest line.
   */
  private void advanceLineNo(String line)
  {
    m_LastLines.add(line);
    
    if (m_LastLineCount > 100) 
      m_LastLines.removeFirst();
    else
      m_LastLineCount++;
      
    m_LineNo++;
  }
  
  /**
   * Reads one group as two lines, a code line and a value line, and repeats while the code is 999,
   * so comment groups never reach the parser. Only the code is stripped; the value keeps its
   * whitespace.
   */
  private void nextGroup()
  {
    do
    {
      try
      {
        // One progress step per group read, skipped comments included, to match the maximum set by
        // estimateFileSize.
        progress.setProgress(m_GroupCount++);
      
        final String line1 = m_InputReader.readLine();
        // End of file inside a group is fatal; inputDXFfile reports it.
        if (line1 == null) throw new RuntimeException("Unexpected end of file,\n after "+m_LineNo+" lines.");
        advanceLineNo(line1);
        
        try
        {
          m_GroupCode = Integer.parseInt(stripWhitespace(line1));
        } catch (Exception e)
        {
          // A code line that does not parse ends the import, because the RuntimeException reaches
          // the catch in inputDXFfile.
          throw new RuntimeException("Failed to parse group code around line " + m_LineNo + ".");
        }
      
        final String line2 = m_InputReader.readLine();
        if (line2 == null) throw new RuntimeException("Unexpected end of file,\n after "+m_LineNo+" lines.");
        advanceLineNo(line2);
        
        m_GroupValue = line2;
       
      } catch (IOException e)
      {
        // I/O errors are rethrown unchecked so callers need no throws clause; inputDXFfile shows
        // them to the user.
        throw new RuntimeException(e.toString());
      }
    } while (m_GroupCode == 999);    // This is only a comment.
  }

  /** Wait for group with code as passed. */
  
  private void expect(int code)
  {
    while(m_GroupCode != code) nextGroup();
    // The matching group itself is consumed too, leaving the group after it current. The table
    // readers use this to step past their count group 70.
    nextGroup();
  }

  /** Wait for group with code AND value as passed. */
  
  private boolean expect(int code, String value)
  {
    boolean ok = true;
    
    // A mismatch is only reported. The current group is consumed either way, so parsing goes on
    // from the next group.
    if ((m_GroupCode != code) || !m_GroupValue.equals(value))
    {
      reportProblem("Expected group (" + code + "," + value + "), found (" + m_GroupCode + "," + m_GroupValue + ").");
      ok = false;
    }
    
    nextGroup();
    return ok;
  }
  
  /** Check wether current group has code and value as passed. */
  
  private boolean groupIs(int code, String value)
  {
    // Consumes the group only on a match, so a chain of groupIs calls can try several names
    // against the same group.
    if ((m_GroupCode == code) && m_GroupValue.equals(value))
    {
      nextGroup();
      return true;
    }
    
    return false;
  }
  
  /** Aggregate all groups until a
    * group with code 0 is found as a list of value pairs.
    * A group 67 with value 1 marks the entity as paper space.
    */
  private void inputGroups()
  {
    // Collects groups up to the next code-0 group, which starts the next entity or ends the
    // section and stays current for the caller's loop. Clearing first is needed because getGroup
    // leaves unused pairs behind.
    m_Values.clear();
    m_PSpace = false;
    
    while(m_GroupCode != 0)
    {
      m_Values.addLast(new ValuePair(m_GroupCode, m_GroupValue));
      
      // A group 67 value that is not an integer throws NumberFormatException, which ends the whole
      // import through the catch in inputDXFfile.
      if ((m_GroupCode == 67) && (Integer.parseInt(stripWhitespace(m_GroupValue)) == 1))
        m_PSpace = true;
      
      nextGroup();
    }
  }
  
  /** extract value for group */
  
  private String getGroup(int code, String ... defval)
  {
    // Removes and returns the first matching pair, but gives up at the first code-10 pair that
    // does not match. Since each point read removes its own 10, repeated groups are taken vertex
    // by vertex. For example, with pairs 10, 20, 42 left after the first vertex's point,
    // getDouble(42, "0") stops at the 10 and yields the default for that first vertex.
    for(ListIterator i = m_Values.listIterator(); i.hasNext();)
    {
      ValuePair pair = (ValuePair) i.next();
      if (pair.code == code) { i.remove(); return pair.value; }
      if (pair.code == 10) break; // no more Parameters stacked
    }
    
    // Without a default, a missing group is reported and the empty string returned. The numeric
    // getters then report a format problem as well and yield 0.
    if (defval.length < 1) 
    {
      reportProblem("Missing group (" + code + ")");
      return "";
    }
    
    return defval[0];
  }

  /** peek value for group. */
  
  private String peekGroup(int code)
  {
    // Unlike getGroup, it scans the whole list, ignores code 10 and removes nothing; it returns
    // null when the group is absent.
    for(ListIterator i = m_Values.listIterator(); i.hasNext();)
    {
      ValuePair pair = (ValuePair) i.next();
      if (pair.code == code) return pair.value;
    }
    
    return null;
  }
  
  /** Get integer value */
  
  private int getInt(int code, String ... defval)
  {
    // Falls back to 0 after reporting a value that does not parse, such as the empty string from a
    // missing group.
    String s ="";
    
    try
    {
      s = stripWhitespace(getGroup(code, defval));
      return Integer.parseInt(s);
    } catch (NumberFormatException e)
    {
      reportProblem("Bad Integer Number Format: " + s);
    }
    
    return 0;
  }
  
  /** Get decimal value */
  
  private double getDouble(int code, String ... defval)
  {
    // Same handling as getInt: a value that does not parse is reported and 0.0 returned.
    String s = "";

    try
    {
      s = stripWhitespace(getGroup(code, defval));
      return Double.parseDouble(s);
      
    } catch (NumberFormatException e)
    {
      reportProblem("Bad Decimal Number Format: " + s);
    }
    
    return 0.0;
  }
    
  /** Get (decimal) length value */
  
  private double getLength(int code, String ... defval)
  {
    return getDouble(code, defval);
  }
  
  /** Get (decimal) angle value and convert to rad */
  
  private double getAngle(int code, String ... defval)
  {
    // Defaults are given in degrees, like the file values, and go through the same conversion.
    return Unit.DEG.convertFrom( getDouble(code, defval) );
  }
  
  /** Get (decimal) x and y value */
  
  private Point2d getPoint2d(int code, String ... defval)
  {
    // Reads x from the given code and y from that code plus ten, so 10 pairs with 20 and 11 with
    // 21; a z group stays in m_Values. Defaults, if given, are x then y. Each is passed on only
    // when present, so a missing coordinate without a default is reported.
    double x0;
    double y0;
    double y1;
    String[] xDefault = new String[0];
    if (defval.length > 0)
    {
      xDefault = new String[1];
      xDefault[0] = defval[0];
    }

    x0 = getDouble(code, xDefault);
    unit.convertFrom(x0);

    String[] yDefault = new String[0];
    if (defval.length > 1)
    {
      yDefault = new String[1];
      yDefault[0] = defval[1];
    }

    y0 = getDouble(code+10, yDefault);
    y1 = -unit.convertFrom( y0 );
        
    return new Point2d(x0, y0);
  }

  /** Get string value */
  
  private String getString(int code, String ... defval)
  {
    return getGroup(code, defval);
  }
  
  /** Get text value */

  private String getText(int code)
  {
    String t;
    
    t = getString(code);
    t = t.replace("ˇ", "\u00d8");
    t = t.replace("%%c", "\u00d8");
    t = t.replace("\\A1;", "");
    t = t.replace("{}", "");
    
    return t;
  } 
  
  /** Input linestyle
    * The dash patterns are cached by name for the later
    * creation of line styles.
    */
  
  private void inputLineStyle()
  {
    // Group 73 gives the number of dash elements, and each getLength(49) removes the next group
    // 49, so the array holds them in file order as absolute lengths. For example, 73 = 2 with 49
    // values 0.5 and -0.25 gives {0.5, 0.25}.
    setProgress("Reading LTYPE");
    expect(0, "LTYPE");
    inputGroups();
    
    String name = getString(2);
    double[] dashes = null;
    
    int n = getInt(73);
    if (n > 0)
    {
      dashes = new double[n];
      
      for(int i=0; i<n; i++)
      {
        dashes[i] = Math.abs( getLength(49) ) ;
      }
    }
    
    // A count of zero or less stores null, which getLineStyle passes on as a style without dashes.
    // A repeated name replaces the earlier pattern.
    m_DashCache.put(name, dashes);
  }

  /** Input layer
    * Layers hold the elements into individual layers and are cached for later retrieval.
    */
  
  private void inputLayer()
  {
    setProgress("Reading LAYER");
    
    expect(0, "LAYER");
    inputGroups();
    
    // Worked example: 62 = -5 gives visible false, color number 5 and table color 5. A missing 62
    // defaults to 0, which yields visible false and black.
    int cno = getInt(62, "0");
    // a negative color number marks the layer as hidden
    final boolean visible = cno > 0;
    cno = Math.abs( cno ) ;
    final Color color = (cno > 0) && (cno <= 255)? m_AutoCADColors[cno] : Color.black;
    
    String name = getString(2);
    Layer layer = getLayer(name);
    
    layer.setColor(color);
    layer.setVisible(visible);
    
    LayerInfo li = new LayerInfo();
    
    // Group 6 has no default, so a layer without it is reported and stores the empty string as its
    // line style name.
    li.m_LineStyleName = getString(6);
    li.m_ColorNo = cno;
    
    int g70 = getInt(70, "0");
    // Only bit 1 of group 70 is used, as the frozen flag that addShape and inputInsert test.
    li.m_IsFrozen = (g70 & 1) != 0;
    
    // Replaces the default LayerInfo that getLayer registered when it first met the layer.
    m_LayerExtraInfo.put(layer, li);
  }
  
  /** Input the layer table
    * Read all layers in turn until table end.
    */
  
  private void inputLayers()
  {
    // Starts after the TABLE and name groups. expect(70) skips to the entry count and past it,
    // then inputLayer runs once per entry until ENDTAB, which groupIs consumes.
    setProgress("Reading LAYERs");
    
    expect(70);
    while(!groupIs(0, "ENDTAB"))
    {
      inputLayer();
    }
  }
  
  /** Input the line style table
    * Read all line styles in turn until table end.
    */
  
  private void inputLinestyles()
  {
    // Same pattern as the layer table, with one inputLineStyle per LTYPE entry.
    setProgress("Reading LSTYLEs");
    
    expect(70);
    while(!groupIs(0, "ENDTAB"))
    {
      inputLineStyle();
    }
  }
  
  private void inputViews()
  {
    // VIEW entries are read only to step past them; their groups are discarded.
    setProgress("Reading VIEWs");
    
    expect(70);
    while(!groupIs(0, "ENDTAB"))
    {
      setProgress("Reading VIEW");
      expect(0, "VIEW");
        
      inputGroups();
    }
  }
  
  /** Input the viewport table
    * Read all viewports in turn until table end.
    */
  
  
  private void inputVPorts()
  {
    // Like VIEW, VPORT table entries are consumed without use; the viewports used come from
    // VIEWPORT entities.
    setProgress("Reading VPORTs");
    
    expect(70);
    while(!groupIs(0, "ENDTAB"))
    {
      setProgress("Reading VPORT");
      expect(0, "VPORT");
      
      inputGroups();
    }
  }
  
  /** Input dxf header, passing each variable to inputVariable.
    */
  
  private void inputHeader()
  {
    // Each variable starts with a group 9 holding its name, and the group after it is passed on as
    // the value.
    setProgress("Ignoring HEADER section");
  
    while(!groupIs(0, "ENDSEC"))
    {
      String variable = m_GroupValue;
      nextGroup();
      
      inputVariable(variable, m_GroupValue);
      
      // a point has a group for each coordinate; all are passed up to the next name
      do nextGroup(); while (m_GroupCode != 9 && m_GroupCode != 0);
    }
  }
  
  protected void inputVariable(String name, String value)
  {
    if (name.equals("$LTSCALE"))
    {
      // Only $LTSCALE is used. A value that does not parse throws NumberFormatException and ends
      // the import.
      m_LineStyleScale = Double.parseDouble(stripWhitespace(value));
    }
  }
  
  /** Input all table sections (layer, line style, view, viewport).
    */
  private void inputTables()
  {
    // Recognised tables are read by their own loops. Any other group, including the name group of
    // an unknown table and all its entries, is stepped over one group at a time until the next
    // TABLE or ENDSEC.
    setProgress("Reading TABLES section");
    
    while(!groupIs(0, "ENDSEC"))
    {
      if (groupIs(0, "TABLE"))
      {
        if (groupIs(2, "LAYER"))
        {
          inputLayers();
        } else
        if (groupIs(2, "LTYPE"))
        {
          inputLinestyles();
        } else
        if (groupIs(2, "VIEW"))
        {
          inputViews();
        } else
        if (groupIs(2, "VPORT"))
        {
          inputVPorts();
        }
      } else
      {
        nextGroup();
      }
    }
  }

  /** Input a block definition with its entities.
  */
  
  private void inputBlock()
  {
    // Called after expect has consumed the BLOCK group. inputGroups gathers the header, entities
    // follow through inputEntity until ENDBLK, and a second inputGroups discards ENDBLK's own
    // groups before endBlock closes the group.
    setProgress("Reading BLOCK");
    
    inputGroups();
    
    // The base point is read first so group 10 is removed, letting the name and flags be found
    // even if they follow it.
    Point2d p   = getPoint2d(10);
    String name = getString(2);
    int flags    = getInt(70, "0");
    
    defineBlock(name, p);
    
    while(!groupIs(0, "ENDBLK"))
    {
      inputEntity();
    }
    
    inputGroups();
    endBlock();
  }
  
  private void inputBlocks()
  {
    // Reads one block per loop pass until the section's ENDSEC, which groupIs consumes.
    setProgress("Reading BLOCKS section");
    
    while(!groupIs(0, "ENDSEC"))
    {
      expect(0, "BLOCK");
      inputBlock();
    }
  }

  private Layer getLayer()
  {
    // Group 8 has no default, so an entity without it is reported and put on the layer whose name
    // is empty.
    return getLayer(getString(8));
  }
  
  /** Get Layer with a caching scheme
    */
    
  private Layer getLayer(String name)
  {
    // dumb implementation, layer list may be long...
    
    Layer layer;
    
    // Looks in the local cache, then in the document's shape space, and creates a layer only when
    // neither has it. Each layer first met here also gets a default LayerInfo, which inputLayer
    // later overwrites for table entries.
    if (null == (layer = (Layer) m_LayerCache.get(name)))
    {
      // not in hashmap cache
      
      // try to get index in LayerTable
      layer = document.getShapeSpace().getLayer(name);
    
      if (layer == null)
      { // simply define this layer

        layer = new Layer(name, document.getShapeSpace());
      }
      
      m_LayerCache.put(layer.getName(), layer);
      // a layer first met on an entity keeps these defaults
      m_LayerExtraInfo.put(layer, new LayerInfo());
    }
    
    return layer;
  }
  
  /** Get LineStyle */

  private LineStyle getLineStyle(Layer layer)
  { 
    // BYLAYER, whether given or defaulted because group 6 is missing, takes the layer's line style
    // name.
    String name = getString(6, "BYLAYER");
    if (name.equals("BYLAYER"))
    {
      name = m_LayerExtraInfo.get(layer).m_LineStyleName;
    }
    
    // there may be different colors for the same Linestyle
    // def:
    // colored lines are cached as a combination of
    // [linestylename]_color.
    // color may override those defined by the layer.

    int cno = getInt(62, "0");
    // by layer (256 or none): the layer's color
    if (cno < 1 || cno > 255) cno = m_LayerExtraInfo.get(layer).m_ColorNo;
    
    // Worked example: style DASHED with 62 = 3 gives the key DASHED_color_3. A color number of 0
    // after the layer fallback gives plain DASHED and a black style. Equal keys share one
    // LineStyle within a space.
    String cname  = name + (cno > 0? "_color_"+cno : "");
    
    LineStyle lstyle = m_PSpace? m_PSpaceLineStyles.get(cname) : m_MSpaceLineStyles.get(cname);
    
    if (lstyle == null)
    {
      // Width is fixed at 1.0; only the dashes and the color come from the file.
      double     width  = 1.0;
      // a copy for each style, as addShapes scales the styles' dashes in place
      double[]   dashes = (double[]) m_DashCache.get(name);
      if (dashes != null) dashes = dashes.clone();
      Color color = (cno > 0) && (cno<=255)? m_AutoCADColors[cno] : Color.black;
      
      lstyle = new LineStyle(cname, width, dashes, color);
      
      if (m_PSpace)
        m_PSpaceLineStyles.put(cname, lstyle);
      else
        m_MSpaceLineStyles.put(cname, lstyle);
    }
    
    return lstyle;
  }

  /** Add a line shape to the drawing.
    */
  
  private void inputLine()
  {
    setProgress("Reading LINE");
    
    inputGroups();
    
    // The start point is read before the layer, so group 10 is gone when groups 8, 6 and 62 are
    // searched for.
    Point2d p0 = getPoint2d(10);
    
    Layer layer = getLayer();
    LineShape lp = new LineShape(getLineStyle(layer));
    lp.addPoint(p0);
    lp.addPoint(getPoint2d(11));
    
    lp.beInLayer(layer);

    addShape(lp);
  }

  /** Given three point, generate arc through points.
  */
  
  private ArcShape arcThroughPoints(Layer layer, Point2d p0, Point2d p1, Point2d p2, LineStyle lineStyle)
  {
    // Computes the center of the circle through the three points from the vectors p0→p1 and p0→p2.
    final Point2d v1 = p1.substract(p0);
    final Point2d v2 = p2.substract(p0);
    
    // A is the signed area of the triangle; it is nonzero whenever p1 lies off the chord, which
    // addBulge ensures by returning early for a zero bulge. Worked example: p0 (1,0), p1 (0,1), p2
    // (-1,0) give A = 1, squared lengths 2 and 4, and center (0,0).
    final double A = .5 * (v1.x * v2.y - v2.x * v1.y);
    final double l10 = p1.substract(p0).length();
    final double l20 = p2.substract(p0).length();
    final double x =  p0.x +  1/(4*A) * (  v2.y * (l10*l10) - v1.y * (l20*l20) );
    final double y =  p0.y +  1/(4*A) * (  v1.x * (l20*l20) - v2.x * (l10*l10) );
    final Point2d c = new Point2d(x,y);
    
    double x2 = x - p0.x;
    double y2 = y - p0.y;
    
    // The radius is the distance from the center to p0; in the example it is 1.
    final double r = Math.sqrt(x2*x2 + y2*y2);
    final double a = GeoMath.angle(c, p0);
    final double a1 = GeoMath.angle(c, p1);
    final double a2 = GeoMath.angle(c, p2);
    final double d1 = GeoMath.arcAngle(a, a1, false);
    final double d2 = GeoMath.arcAngle(a, a2, false);
    // If the sweep to p1 is smaller in magnitude than the sweep to p2 in the same direction, p1
    // lies between them and that sweep is used. Otherwise the sweep to p2 is taken with the
    // direction flag flipped.
    final double d = ((Math.abs(d1) < Math.abs(d2))? d2 : GeoMath.arcAngle(a,GeoMath.angle(c, p2), true));

    ArcShape arc = new ArcShape(lineStyle);
    arc.beInLayer(layer);
    arc.set(c, r , a, d);
    
    return arc;
  }

  /** addBulge adds a circle segment between the points as given.
      The point p1 is computed from the vector (p2-p0) rotated
      by 90 degree and translated to the center of (p0,p2). The
      magnitude of the vector is determined by the bulge.
  */
  
  private boolean addBulge(Layer layer, LineStyle ls, Point2d p0, Point2d p2, double bulge)
  {
    // A zero bulge draws nothing and returns false, leaving the straight segment to the caller.
    // Otherwise p1 sits bulge times half the chord length from the chord's midpoint, across the
    // chord. For example, p0 (0,0), p2 (2,0) and bulge 1 put p1 at distance 1 from (1,0), giving a
    // half circle of radius 1.
    if (bulge == 0.0) return false;
    
    Point2d v = p2.substract(p0).scale(0.5);
    Point2d u = GeoMath.orthoVector(v).scale(-bulge);
    Point2d p1 = p0.add(v).add(u);
    
    ArcShape arc = arcThroughPoints(layer, p0, p1, p2, ls);
    addShape(arc);
    
    return true;
  }
  
  /** extendLine checks if it is possible extend the current polyline
    * with the given segment. This does not implement the algorithm very well,
    * but it fits.
    */

  private boolean extendLine(LineShape l, Segment s)
  {
    // Uses Point2d.equals, so only a segment with an end exactly equal to one of the polyline's
    // ends is joined. A match at the start inserts the segment's other end before point 0; a match
    // at the end appends it.
    Point2d p0 = l.getPoint(0);
    Point2d p1 = l.getPoint(l.getPointCount()-1);
    
    if (p0.equals(s.p0)) l.insertPoint(0, s.p1); else
    if (p0.equals(s.p1)) l.insertPoint(0, s.p0); else
    if (p1.equals(s.p0)) l.addPoint(s.p1); else
    if (p1.equals(s.p1)) l.addPoint(s.p0); else
    {
      return false;
    }
    
    return true;
  }
  
  /** assembleSegments simply tries to assemble the segments into polylines
    * which are then added to the drawing.
    */
  
  private void assembleSegments(Layer layer, LinkedList<Segment> lst, LineStyle ls)
  {
     
    // Each pass starts a line from the first remaining segment and grows it until no segment
    // touches either end, then adds the line.
    while(!lst.isEmpty())
    {
      Segment first = lst.removeFirst();
      LineShape l = new LineShape(ls);
      l.beInLayer(layer);
      
      l.addPoint(first.p0);
      l.addPoint(first.p1);
      
      boolean more;
      
      do
      {
        more = false;
        
        for(Iterator<Segment> i = lst.iterator(); i.hasNext();)
        {
           Segment s = i.next();
         
           if (extendLine(l, s))
           {
             // The scan restarts after each join, because removing from the list inside the
             // iterator loop invalidates the iterator and a join changes the line's ends.
             lst.remove(s);
             more = true;
             break;
           }
        }
      } while(more);
      addShape(l);
    }
  }
  
  /**
    * Adds a polyline. Bulged segments become arcs, the straight
    * segments are then assembled into lines.
    */
    
  private void handlePolyLine(Layer layer, LineStyle ls, int n, boolean closed, Vector points, Vector bulges)
  {
    // Closed polylines get one extra segment from the last point back to the first through the
    // modulo. For example, n = 3 closed gives na = 4 and segments (0,1), (1,2), (2,0).
    final int na = closed? n + 1 : n;
    
    boolean anyBulge = false;
    
    for(int i=0; i<na-1; i++)
    {
      // Bulged segments are added as arcs right away; anyBulge records whether there was any.
      anyBulge |= addBulge(layer, ls, (Point2d) points.elementAt(i), 
                               (Point2d) points.elementAt((i+1) % n),
                               ((Double) bulges.elementAt(i)).doubleValue());
    }
    
    // Without any bulge the points go into one LineShape in file order, closed if the flag is set.
    if (!anyBulge)
    {
      LineShape lp = new LineShape(ls);
      lp.beInLayer(layer);
      
      for(int i=0; i<n; i++)
      {
        lp.addPoint((Point2d) points.elementAt(i));
      }
      
      if (closed) lp.closePolyline();
      addShape(lp);
      
      return;
    }
    
    // if bulges are involved, assemble lines
    
    LinkedList<Segment> lst = new LinkedList<Segment>();
    
    // Straight segments are collected and joined into as few lines as extendLine allows, so their
    // point order may differ from the file.
    for(int i=0; i<na-1; i++)
    {
      final boolean bulged = ((Double) bulges.elementAt(i)).doubleValue() != 0.0;
      
      if (!bulged)
      {
        final Point2d p0 = (Point2d) points.elementAt((i+0) % n);
        final Point2d p1 = (Point2d) points.elementAt((i+1) % n);
        lst.add(new Segment(p0, p1));
      }
    }
    
    assembleSegments(layer, lst, ls);
  }
  
  
 /** Input LWPolyline to the drawing
  */
  
  private void inputLWPolyLine()
  {
    setProgress("Reading LWPOLYLINE");
    
    inputGroups();
    
    Layer layer = getLayer();
    LineStyle ls = getLineStyle(layer);
    
    // Bit 1 of group 70 is the closed flag and group 90 the vertex count. Both precede the first
    // vertex, so getGroup finds them before any group 10.
    int flags = getInt(70);
    int n = getInt(90);
    
    Vector points = new Vector();
    Vector bulges = new Vector();
    
    for(int i=0; i<n; i++)
    {
      // Each pass takes the next 10/20 pair and that vertex's bulge 42, which defaults to 0 when
      // getGroup meets the next vertex's 10 first.
      points.add(getPoint2d(10));
      bulges.add(Double.valueOf(getDouble(42, "0")));
    }
    
    handlePolyLine(layer, ls, n, (flags & 1) != 0, points, bulges);
  }
  
  /** Polyline data is added until SEQEND arrives.
    */
  
  private void inputPolyLine()
  {
    // Only opens the shape. Vertices arrive as separate VERTEX entities and inputSeqend adds the
    // finished line.
    setProgress("Reading POLYLINE");
    
    inputGroups();
    
    // With a polyline already open, the new header is reported and not used.
    if (m_Polyline != null)
    {
      reportProblem("Previous POLYLINE did not closed SEQEND");
    }
    else
    {
      Layer layer = getLayer();
      m_Polyline = new LineShape(getLineStyle(layer));
      Point2d p = getPoint2d(10);
      
      int flags = getInt(70);
      
      // Bit 1 of group 70 closes the polyline.
      if ((flags & 1) != 0) m_Polyline.closePolyline();
      m_Polyline.beInLayer(layer);
    }
  }
  
  /** Add vertex to current line.
    */
  
  private void inputVertex()
  {
    // Appends the vertex's 10/20 point; other vertex groups, such as a bulge, are discarded with
    // m_Values.
    setProgress("Reading VERTEX");
    inputGroups();
    
    if (m_Polyline == null)
    {
      reportProblem("VERTEX without polyline");
      
      return;
    }
    
    m_Polyline.addPoint(getPoint2d(10));
  }
  
  /**
   * Reads the ATTRIB as a TEXT entity and marks that the next SEQEND ends an attribute sequence.
   */
  private void inputAttrib()
  {
    m_Attrib = true;
    
    inputText();
  }
  
  /** As stated above: Polyline data is added until SEQEND arrives. */
  private void inputSeqend()
  {
    // Clears m_Ignore first, so attributes dropped after a frozen INSERT stop at this SEQEND. When
    // m_Attrib is set, the SEQEND only closes the attributes, and any open polyline stays open.
    m_Ignore = false;
    setProgress("Reading SEQEND");
    
    inputGroups();
    
    if (m_Attrib)
    {
      m_Attrib = false;
      return;
    }
    
    if (m_Polyline == null)
    {
      reportProblem("SEQEND without a preceding POLYLINE or ATTRIB");
      return;
    }
    
    addShape(m_Polyline);
    m_Polyline = null;
  }

  /**
   * ATTDEF entries are skipped: their groups are read and discarded.
   */
  private void inputAttdef()
  {
    inputGroups();
  }

  /** ViewPorts
    */
  
  private void inputViewPort()
  {
    setProgress("Reading VIEWPORT");
    
    inputGroups();
    
    // Arguments are evaluated left to right, so getPoint2d(10) removes group 10 before the later
    // lookups, which getGroup would otherwise stop at.
    ViewPort vp = new ViewPort(
        getPoint2d(10), 
        getDouble(41), 
        getPoint2d(12), 
        getDouble(45), 
        getAngle(51));
        
    // ID 1 in group 69 makes this the paper-space viewport; any other ID makes it the model-space
    // one. A later viewport replaces an earlier one of the same kind.
    int id = getInt(69);
    
    if (id == 1)
      m_PSpaceViewPort = vp;
    else
      m_MSpaceViewPort = vp;
  }

  /**
   * Prints common viewport groups, with ? for each missing one. getString removes every group it
   * prints, so reads after a call see fewer groups.
   */
  private void debugDumpVieportStuff(String title)
  {
    System.out.println(title);
    
    System.out.println("group 2 "+getString(2,"?"));
    System.out.println("group 5 "+getString(5,"?"));
    
    for(int i=10; i<=19; i++)
    {
      System.out.println("group " + i + " " + getString(i,"?") + " , " + getString(i+10,"?"));
    }
      
    System.out.println("group 40 "+getString(40,"?"));
    System.out.println("group 41 "+getString(41,"?"));
    System.out.println("group 42 "+getString(42,"?"));
    System.out.println("group 43 "+getString(43,"?"));
    System.out.println("group 44 "+getString(44,"?"));
    System.out.println("group 45 "+getString(45,"?"));
    System.out.println("group 50 "+getString(50,"?"));
    System.out.println("group 51 "+getString(51,"?"));
    System.out.println("group 67 "+getString(67,"?"));
    System.out.println("group 68 "+getString(68,"?"));
    System.out.println("group 69 "+getString(69,"?"));
    System.out.println("");
  }
  
  /** Imports a SOLID
    */
  
  private void inputSolid()
  {
    setProgress("Reading SOLID");
    
    inputGroups();
    
    Point2d p0 = getPoint2d(10);
    Point2d p1 = getPoint2d(11);
    Point2d p2 = getPoint2d(12);
    Point2d p3 = getPoint2d(13);
    
    final Layer layer = getLayer();
    final int cno = getInt(62, "0");
    // A color number in 1..255 overrides; otherwise the layer's color is used.
    final Color color = (cno > 0) && (cno <= 255)? m_AutoCADColors[cno] : layer.getColor();
    
    GeneralPath gp = new GeneralPath();
    
    gp.moveTo((float) p0.x, (float) p0.y);
    gp.lineTo((float) p1.x, (float) p1.y);
    
    // the outline runs 1, 2, 4, 3; a triangle repeats its third corner
    if (!p2.equals(p3))
      gp.lineTo((float) p3.x, (float) p3.y);
    
    gp.lineTo((float) p2.x, (float) p2.y);
    gp.closePath();
    
    // A SolidFill with an empty name and the chosen color fills the outline.
    HatchedArea area = new HatchedArea(new SolidFill("", color), gp);
    
    area.beInLayer(layer);
    addShape(area);
  }
  
  /** Imports a HATCH (not yet implemented)
   */
  
  private void inputHatch()
  {
    setProgress("Reading HATCH");
    
    inputGroups();
  }
  
  /** Imports a 3DFACE (not yet implemented)
   */
  
  private void import3DFace()
  {
    setProgress("Reading 3DFACE");
    
    inputGroups();
  }
  
  /** Add a circle shape to the drawing
    */
  
  private void inputCircle()
  { 
    setProgress("Reading CIRCLE");
    
    inputGroups();
    
    final Point2d p    = getPoint2d(10);
    final Layer layer  = getLayer();
    CircleShape cp     = new CircleShape(getLineStyle(layer));
           double r    = getLength(40);
    
    // The circle is set by its center and a point on it, found by moving r along x from the
    // center.
    cp.set(p, new Point2d(p.x + r, p.y) );
    cp.beInLayer(layer);
    
    addShape(cp);
  }

  /** Add an Arc shape to the drawing.
    */
  
  private void inputArc()
  {  
    setProgress("Reading ARC");
    
    inputGroups();
    
    final Point2d p0   = getPoint2d(10);
    final Layer layer  = getLayer();
    ArcShape ap        = new ArcShape(getLineStyle(layer));
           double r    = getLength(40);
           double start = getAngle(50);
           double end  = getAngle(51);
           
     // The arc runs from start to end, so an end below the start wraps once. For example, start
     // 350° and end 10° give end 370° and a sweep of 20° (all in radians after getAngle).
     if (end < start) end += 2*Math.PI;

     double sweep = (end - start);
     
     ap.set(p0, r, start, sweep);
     ap.beInLayer(layer);
     addShape(ap);
  }

  
  /** Input Text */
  
  private void inputText()
  {
    setProgress("Reading TEXT");
    
    inputGroups();
    
    Point2d p = getPoint2d(10);
    Point2d p2 = null; 
 
    String  str = getText(1);
    
    // Text is set at 12 points and scaled to the height in group 40: the factor is that height
    // over 12 points, times 1.4, and the same factor is used for the width.
    double heightScale = getLength(40) / Unit.POINT.convertFrom(12.0) * 1.4;
    double widthScale = heightScale;

    double  angle = getAngle(50, "0.0");
    
    int f72 = getInt(72, "0");
    int f73 = getInt(73, "0");
    
    // Groups 72 and 73 choose the alignment. When either is nonzero, the alignment point 11/21
    // replaces the insertion point.
    if ((f72 > 0) || (f73 > 0)) p2 = getPoint2d(11);

    TextPrimitive text = new TextPrimitive(new Point2d(0, 0));
    text.insertString(str, "Helvetica", 12);
    
    Point2d ip = (p2 != null)? p2 : p;
    
    Transform2d tm = new Transform2d();    
    // The scale, with a negated y factor, and the rotation are applied about the origin before any
    // anchoring or translation.
    tm.preConcatenate(Transform2d.getScaleInstance(widthScale, -heightScale));
    tm.preConcatenate(Transform2d.getRotateInstance(angle));
    text.transform(tm, true);
    
    switch(f73)
    {
      case 0  : text.setVerticalAnchoring(1); break; 
      case 1  : text.setVerticalAnchoring(6); break; 
      case 2  : text.setVerticalAnchoring(3); break; 
      case 3  : text.setVerticalAnchoring(0); break; 
      default : break;
    }
    
    switch(f72)
    {
      case 0  : text.setHorizontalAnchoring(0); break; 
      case 1  : text.setHorizontalAnchoring(1); break; 
      case 2  : text.setHorizontalAnchoring(2); break; 
      case 4  : text.setVerticalAnchoring(3); text.setHorizontalAnchoring(1); break;
      case 5  : 
        text.setVerticalAnchoring(1); text.setHorizontalAnchoring(0); 
        // Alignment 5 stretches the text along x so that its width equals the distance between the
        // two points, then anchors at the first point. p2 is non-null here because f72 is nonzero.
        text.transform(Transform2d.getScaleInstance(p.distance(p2) / text.getWidth(), 1), true); 
        ip = p;
        break;
      default : break;
    }
    
    // Translation comes last, after the scaling, rotation and anchoring.
    text.transform(Transform2d.getTranslateInstance(ip.x, ip.y), true);
    
    Layer l = getLayer();
    text.beInLayer(l);
    
    int cno = getInt(62, "0");    
        
    Color color   = (cno > 0) && (cno<=255)? m_AutoCADColors[cno] : l.getColor();
    
    addShape(text);
  }

  /** This is no correct MText import, i just held the relevant additions
    * from an import of the normal Text entity.
    */
    
  private void inputMText()
  {
    setProgress("Reading MTEXT");
    
    inputGroups();
    
    Point2d p = getPoint2d(10);
    Point2d p2 = null; 
 
    String  str = getText(1);
    
    double heightScale = getLength(40) / Unit.POINT.convertFrom(12.0) * 1.4;
    double widthScale = heightScale;

    double  angle = getAngle(50, "0.0");
    
    TextPrimitive text = new TextPrimitive(new Point2d(0, 0));

    text.insertString(str, "Helvetica", 12);
    
    // p2 stays null, so the text is placed at the insertion point 10/20.
    Point2d ip = (p2 != null)? p2 : p;
    
    Transform2d tm = new Transform2d();    
    tm.preConcatenate(Transform2d.getScaleInstance(widthScale, -heightScale));
    tm.preConcatenate(Transform2d.getRotateInstance(angle));
    text.transform(tm, true);
    // Here the translation precedes the anchoring, the reverse of inputText.
    text.transform(Transform2d.getTranslateInstance(ip.x, ip.y), true);
    
    // Group 71 chooses one of nine attachment points, combining three horizontal values with three
    // vertical ones. Without group 71 a problem is reported, getInt yields 0 and the default
    // branch leaves the anchoring as it is.
    int f71 = getInt(71);
    
    switch(f71)
    {
      case 1  : text.setHorizontalAnchoring(0); text.setVerticalAnchoring(0); break; 
      case 2  : text.setHorizontalAnchoring(1); text.setVerticalAnchoring(0); break; 
      case 3  : text.setHorizontalAnchoring(2); text.setVerticalAnchoring(0); break; 
      case 4  : text.setHorizontalAnchoring(0); text.setVerticalAnchoring(3); break; 
      case 5  : text.setHorizontalAnchoring(1); text.setVerticalAnchoring(3); break; 
      case 6  : text.setHorizontalAnchoring(2); text.setVerticalAnchoring(3); break; 
      case 7  : text.setHorizontalAnchoring(0); text.setVerticalAnchoring(5); break; 
      case 8  : text.setHorizontalAnchoring(1); text.setVerticalAnchoring(5); break; 
      case 9  : text.setHorizontalAnchoring(2); text.setVerticalAnchoring(5); break; 
      default : break;
    }
    
    Layer l = getLayer();
    text.beInLayer(l);
    
    int cno = getInt(62, "0");    
        
    Color color   = (cno > 0) && (cno<=255)? m_AutoCADColors[cno] : l.getColor();
    
    addShape(text);
  }

  /** Ignore everything in a group. */
  private void inputIgnore(String entity)
  {
    // Reads and discards the entity's groups.
    setProgress("Reading " + entity);
    
    inputGroups();
  }
  
  /** Input point to the drawing.
    */
    
  private void inputPoint()
  {
    setProgress("Reading POINT");
    inputGroups();
    
    // A POINT becomes a ReferenceMark at 10/20 on the entity's layer.
    ReferenceMark mark = new ReferenceMark(getPoint2d(10), false);
    mark.beInLayer(getLayer());
    
    addShape(mark);
  }    

  /** Input a dimension by inserting its dimension block.
    */
    
  private void inputDimension()
  {
    setProgress("Input DIMENSION");
    
    inputGroups();
    
    String name;
    
    // Reading group 10 removes it from m_Values, so the lookups of groups 2 and 8 are not stopped
    // at it; the point itself is not used.
    getPoint2d(10);
    
    // The identity transform inserts the dimension block as stored, shifted only by the block's
    // base point.
    Transform2d tf = new Transform2d();
    
    name = getString(2);
    String layerName = getString(8, "");
    // With no group 8 the block keeps its own layers.
    Layer layer = layerName.length() > 0? getLayer(layerName) : null ;

    insertBlock(layer, name, tf);
  }
    
  /** Input one insertion to the drawing.
    */
    
  private void inputInsert()
  {
    setProgress("Reading INSERT");
    
    inputGroups();
    
    Point2d pos   = getPoint2d(10) ;
    double scalex = getDouble(41, "1.0");
    double scaley = getDouble(42, "1.0");
    double rotation = getAngle(50, "0.0");

    Transform2d tf = new Transform2d();
    
    // The insert scales, then rotates, then moves to the insertion point. For example, block point
    // (1,0) with scale 2, rotation 90° and position (5,5) ends at (5,7).
    tf.preConcatenate(Transform2d.getScaleInstance(scalex, scaley));
    tf.preConcatenate(Transform2d.getRotateInstance(rotation));
    tf.preConcatenate(Transform2d.getTranslateInstance(pos.x, pos.y));
    
    String layerName = getString(8, "");
    Layer layer = layerName.length() > 0? getLayer(layerName) : null ;
    
    // A nonzero group 66 announces attribute entities after the insert, ended by SEQEND.
    if (getInt(66, "0") != 0) m_Attrib = true;

    String name = getString(2);

    // An insert on a frozen layer is skipped. Its following attribute entities, if group 66
    // announced them, are also dropped until SEQEND clears the flag.
    if ((layer != null) && 
        m_LayerExtraInfo.get(layer).m_IsFrozen)
    {
      m_Ignore = m_Attrib;
      return;
    }

    insertBlock(layer, name, tf);
  }

  private void inputEntity()
  {
    // Each groupIs consumes the type group on a match, so the chosen reader starts at the entity's
    // first data group.
    if (groupIs(0, "LINE")) 
    { inputLine(); } else 
    if (groupIs(0, "ATTRIB")) 
    { inputAttrib(); } else
    if (groupIs(0, "ATTDEF")) 
    { inputAttdef(); } else
    if (groupIs(0, "VIEWPORT")) 
    { inputViewPort(); } else
    if (groupIs(0, "SOLID")) 
    { inputSolid(); } else
    if (groupIs(0, "HATCH"))      
    { inputHatch(); } else
    if (groupIs(0, "3DFACE"))     
    { import3DFace(); } else
    if (groupIs(0, "POLYLINE"))   
    { inputPolyLine(); } else 
    if (groupIs(0, "VERTEX"))     
    { inputVertex(); } else     
    if (groupIs(0, "SEQEND"))
    { inputSeqend(); } else 
    if (groupIs(0, "LWPOLYLINE"))
    { inputLWPolyLine(); } else 
    if (groupIs(0, "CIRCLE"))
    { inputCircle(); } else 
    if (groupIs(0, "ARC")) 
    { inputArc(); } else
    if (groupIs(0,"TEXT"))
    { inputText(); } else 
    if (groupIs(0,"INSERT"))
    { inputInsert(); } else 
    if (groupIs(0,"POINT"))
    { inputPoint(); } else 
    if (groupIs(0,"MTEXT"))
    { inputMText(); } else
    if (groupIs(0,"DIMENSION"))
    { inputDimension(); } else
    { 
      // For an unknown type, nextGroup steps past the type group that no groupIs consumed, then
      // inputGroups discards the body up to the next entity.
      reportProblem("Unsupported ENTITY type (" + m_GroupCode + " " + m_GroupValue +")"); 
  
      nextGroup();
      inputGroups(); 
    }
  }
  
  private void inputEntities()
  {
    // Reads entities until the section's ENDSEC, which groupIs consumes.
    while(!groupIs(0, "ENDSEC")) 
    {
      inputEntity();
    }
  }

  /** Estimate file size for progress bar
    */
  
  public void estimateFileSize(File file) throws IOException
  {
    // Counts lines with a separate reader. The maximum is half the count because nextGroup reads
    // two lines per progress step: 2000 lines give 1000.
    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
    int n = 0;
    
    setProgress("Estimating file size...");
    progress.setIndeterminate(true);
    
    while(in.readLine() != null)
    {
      n++;
    }
    
    progress.setIndeterminate(false);
    progress.setMaxProgres(n/2);
    
    in.close();
  }
  
  /** add shapes to document */
  
  public void addShapes(Collection<LineStyle> lines, 
                        LinkedList<DraftShape> shapes,
                        ViewPort viewPort)
  {
    Transform2d transformation;
    // unitScale is the paper unit's convertFrom(1.0), applied to dash lengths and to geometry
    // alike.
    double unitScale = ucs.getPaperUnit().convertFrom(1.0);
    
    transformation = (viewPort != null)? viewPort.getTransform() : new Transform2d();
    final double viewPortScale = (viewPort != null)? viewPort.getScale() : 1.0;
    
    for (LineStyle lstyle: lines)
    {
      double[] dashes = lstyle.getDashes();

      // Worked example: $LTSCALE 2, viewport scale 0.25 and unitScale 1 turn a dash of 0.5 into
      // 0.25. The arrays are changed in place, which is why getLineStyle gives each style its own
      // copy.
      final double dashScale = m_LineStyleScale * viewPortScale * unitScale;
      
      if (dashes != null)
      {
        for (int i=0; i<dashes.length; i++)
        {
          dashes[i] *= dashScale;
        }
      }

      lstyle.resetStyle(lstyle.getName(), 
             lstyle.getWidth(), dashes, lstyle.getColor());
    }
    
  
    progress.setMaxProgres(shapes.size());
    
    // transform to default unit
  
    transformation.preConcatenate(Transform2d.getScaleInstance(unitScale, unitScale));

    // transform to default ucs
    transformation.preConcatenate(ucs.getToWCSTransform());

    int i=0;
    
    for(DraftShape shape : shapes)
    {
      setProgress("Inserting " + shape.getName());
      progress.setProgress(i++);
      
      shape.transform(transformation, true);
      
      shape.beInSpace(document.getShapeSpace(), shape.getLayer());
      document.getShapeSpace().getActiveGroup().quickAdd(shape, false);
      
      // Extents are taken with the identity because the shape has already been transformed.
      m_Extents = shape.getExtents(m_IdentityMatrix).union(m_Extents);
    }
  }
 
  private void inputDXFfile(File file)
  {
    try
    {
      estimateFileSize(file);
      m_InputReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
      
      nextGroup();
      
      // The top-level loop runs until the 0/EOF group. Each section reader returns after consuming
      // its ENDSEC, and groups outside known sections are skipped one at a time. If the file ends
      // before 0/EOF, nextGroup throws.
      while(m_GroupCode != 0 || !m_GroupValue.equals("EOF"))
      {
        if (groupIs(0, "SECTION")) 
        {
          if (groupIs(2, "HEADER"))
          {
            inputHeader();
          } else
          if (groupIs(2, "TABLES"))
          {
            inputTables();
          } else
          if (groupIs(2, "BLOCKS"))
          {
            inputBlocks();
          } else
          if (groupIs(2, "ENTITIES"))
          { 
            inputEntities();
          } else
          {
            nextGroup();
          }
        } else
        {
          nextGroup();
        }
      }
      
      // Undo is off while the shapes are inserted and switched back on afterwards. The catch
      // switches it back on too if parsing or insertion throws.
      document.getShapeSpace().disableUndoer(true);

      // Model space is inserted when it has its own viewport or when no paper-space viewport
      // exists. Paper-space shapes are inserted only with a paper-space viewport.
      if ((m_MSpaceViewPort != null) || (m_PSpaceViewPort == null))
      { // there may be entities without viewport definition...
        setProgress("Inserting model space elements...");
        addShapes(m_MSpaceLineStyles.values(), m_MSpaceShapes, m_MSpaceViewPort);
      }
      
      if (m_PSpaceViewPort != null)
      {
        setProgress("Inserting paper space elements...");
        addShapes(m_PSpaceLineStyles.values(), m_PSpaceShapes, m_PSpaceViewPort);
      }
      
      document.getShapeSpace().disableUndoer(false);
      
    } catch (IOException | RuntimeException e)
    {
      document.getShapeSpace().disableUndoer(false);
      m_Document.showErrorMessage("DXF-Import", e.toString());
    } finally
    {
      // The reader is closed whether the import succeeded or failed; a failure to close is
      // ignored.
      try { if (m_InputReader != null) m_InputReader.close(); } catch (IOException e) {}
    }
  }

  /**
   * Constructor
   * @param document document to manipulate
   */
  public DXFImporter(DraftDocument document)
  {
    super(document);
    m_Document = document;
    
    // Declining returns with nothing read or changed.
    if (!confirm()) return;

    final String[]  ext  = {  ".dxf" };
    final File file = document.getApplication().getFileForReading(
                                       document.getActiveWindow(), 
                                       "", 
                                       "DXF-files",
                                       ext);
                                       
    // A cancelled file choice gives null and ends the import without a message.
    if (file != null) 
    {
      new ProgressDialog(document.getActiveWindow(),
                    10, true, true, "Reading from DXF file...", "", 
      new ProgressDialog.LongTask()
      {
        public void run(ProgressDialog dialog)
        {
          // The inherited progress field must be set before parsing, since nextGroup and
          // setProgress use it.
          progress = dialog;
    
          inputDXFfile(file);
        }
      });
      
      // Tells listeners that line styles and layers changed, then sizes the document from
      // m_Extents when any shape was added, and redraws.
      document.getLineStylesVariable().fireChangeEvent();
      document.m_Layers.fireChangeEvent();
      
      if (m_Extents != null)
      {
        document.m_DocumentSizeDialog.setDocumentSize(m_Extents);
      }
      
      document.causeRegen();
      document.markDirty();
      
      document.showInfoMessage("DXP-Input completed.", "DXF-Import");
    }
  }
  
}
