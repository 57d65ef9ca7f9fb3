/*
 * A tool: the rules that can make its change, tried in order, and the options it offers. Its
 * action makes it the active tool.
 */
package tallaVan;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JPopupMenu;

public class RuleSet extends DraftAction
{
  protected DraftRuleSolver solver;
  private DraftDocument m_Document;
  private ArrayList<DraftRule> m_Rules=new ArrayList<DraftRule>();
  private ArrayList<String> m_Options=new ArrayList<String>();
  private boolean m_Snapping;

  /**
   * icon names the tool's icon and tool tip; with snapping set, clicks are snapped by the active
   * snap command.
   */
  public RuleSet( DraftDocument document, String icon, boolean snapping )
   { super("", icon);
     m_Document=document;
     solver=document.m_RuleSolver;
     m_Snapping=snapping;
   }

  public RuleSet add( DraftRule r )
   { r.solver=solver;
     r.m_Document=m_Document;
     m_Rules.add(r);
     return this;
   }

  public RuleSet addOption( String name )
   { m_Options.add(name);
     return this;
   }

  public ArrayList<DraftRule> getRules() { return m_Rules; }
  public ArrayList<String> getOptions() { return m_Options; }
  public boolean isSnapping() { return m_Snapping; }

  public void actionPerformed( ActionEvent e ) { onAction(); }

  public void onAction() { solver.setActiveRuleSet(this); }

  /**
   * Starts the tool afresh: no arguments, every rule cleared.
   */
  public void reActivate()
   { solver.clearArgs();
     for ( DraftRule r : m_Rules ) r.init();
   }

  /**
   * Called when the tool is left or Esc resets it.
   */
  public void reset() {}

  public void setTentative( boolean t ) {}

  public void paint( Graphics2D g ) {}

  public void addRightClickItems( JPopupMenu menu ) {}
}
