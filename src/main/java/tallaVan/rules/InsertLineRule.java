/*
 * A rule of the Line tool; getArgs is for rules that share their shape of arguments.
 */
package tallaVan.rules;

import tallaVan.RuleArgDetails;
import tallaVan.elements.DraftShape;

public class InsertLineRule extends InsertShapeRule
{
  protected RuleArgDetails details=new RuleArgDetails();

  public InsertLineRule() {}

  protected void getArgs() {}

  protected void insertLine( DraftShape shape, boolean tentative )
   { newShape=shape;
     if ( !tentative ) m_Document.insertNewShape("Insert Line", shape);
   }
}
