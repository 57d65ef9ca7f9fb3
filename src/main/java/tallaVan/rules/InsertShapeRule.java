/*
 * A rule that makes a new shape: newShape is its preview while the arguments are entered.
 */
package tallaVan.rules;

import tallaVan.DraftRule;
import tallaVan.elements.DraftShape;

import java.awt.Graphics2D;

public class InsertShapeRule extends DraftRule
{
  protected DraftShape newShape;

  public InsertShapeRule() {}

  public void paint( Graphics2D g )
   { if ( newShape!=null ) newShape.paint(g, m_Document.getAsNewContext(), null);
   }
}
