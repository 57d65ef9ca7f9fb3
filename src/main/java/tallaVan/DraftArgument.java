/*
 * One argument entered for a rule: a point, a typed value (Double), or a picked shape with the
 * details of the pick. Tentative arguments are the cursor position appended while previewing.
 */
package tallaVan;

import tallaVan.elements.DraftShape;

public class DraftArgument
{
  private DraftShape m_Shape;
  private int m_Type;
  private Object m_Value;
  private RuleArgDetails m_Details=new RuleArgDetails();

  public DraftArgument( String prompt, DraftShape shape, int type, Object value, boolean tentative )
   { m_Shape=shape;
     m_Type=type;
     m_Value=value;
   }

  public DraftShape getShape() { return m_Shape; }
  public int getType() { return m_Type; }
  public Object getValue() { return m_Value; }
  public RuleArgDetails getDetails() { return m_Details; }
}
