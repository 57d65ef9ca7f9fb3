/*
 * One way of entering a tool's change. solve asks the solver for its arguments in order; the
 * solver stops the rule while an argument is missing or of another type. With tentative set it
 * only computes a preview, which paint shows.
 */
package tallaVan;

import jApp.DocumentView;

import java.awt.Graphics2D;

public class DraftRule
{
  protected DraftRuleSolver solver;
  protected DraftDocument m_Document;

  public DraftRule() {}

  public void solve( boolean tentative ) {}

  public void paint( Graphics2D g, DocumentView view ) { paint(g); }

  public void paint( Graphics2D g ) {}

  /**
   * Clears what the rule kept from earlier arguments.
   */
  public void init() {}

  protected boolean getOption( String name, DraftRule rule )
   { return m_Document.m_OptionManager.getOption(name, rule);
   }
}
