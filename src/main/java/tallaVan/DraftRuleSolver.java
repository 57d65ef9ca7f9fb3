/*
 * Runs the drawing rules of the active tool against the arguments the user enters.
 */
package tallaVan;

import javax.swing.Action;

public class DraftRuleSolver
{
  public Action m_EditGroupAction;
}
