/*
 * A drawing: its ShapeSpace and the settings that belong to it, and the rule solver that changes
 * it.
 */
package tallaVan;

import jApp.Unit;

import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.ShapeSpace;

public class DraftDocument
{
  public DraftRuleSolver m_RuleSolver;
  private ShapeSpace m_ShapeSpace;
  private CoordinateSystem m_CoordinateSystem;
  private Unit m_PreferredUnit=Unit.MM;
  private Unit m_PreferredAngleUnit=Unit.DEG;

  public DraftDocument()
   { m_ShapeSpace=new ShapeSpace();
     // the paper's UCS: y up from the lower left corner of the drawing
     m_CoordinateSystem=new CoordinateSystem("Paper");
     m_CoordinateSystem.setOrigin(new jApp.Point2d(0, m_ShapeSpace.getDrawingSize().y2));
     m_ShapeSpace.getCoordinateSystems().add(m_CoordinateSystem);
   }

  public ShapeSpace getShapeSpace() { return m_ShapeSpace; }
  public CoordinateSystem getCoordinateSystem() { return m_CoordinateSystem; }
  public Unit getPreferredUnit() { return m_PreferredUnit; }
  public Unit getPreferredAngleUnit() { return m_PreferredAngleUnit; }
}
