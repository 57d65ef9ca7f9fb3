/*
 * The options of the tools ("duplicate", "freeangle", ...). Each option has one value for all
 * tools; the option panel shows the options of the active tool, and Space toggles its first.
 */
package tallaVan;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class OptionManager
{
  private DraftRuleSolver m_Solver;
  private HashMap<String, Boolean> m_Values=new HashMap<String, Boolean>();
  private ArrayList<JPanel> m_Panels=new ArrayList<JPanel>();
  private RuleSet m_Shown;

  public OptionManager( DraftRuleSolver solver )
   { m_Solver=solver;
     // the solver changes with every mouse move; the panels only with the tool
     solver.addChangeListener(e ->
      { if ( m_Shown!=m_Solver.getActiveRuleSet() ) updatePanels();
      });
   }

  public boolean getOption( String name, DraftRule rule )
   { return m_Values.getOrDefault(name, false);
   }

  public void setOption( String name, boolean v )
   { m_Values.put(name, v);
     updatePanels();
     m_Solver.solveTentative();
   }

  public void toggleOption()
   { RuleSet r=m_Solver.getActiveRuleSet();
     if ( r==null || r.getOptions().isEmpty() ) return;
     String o=r.getOptions().get(0);
     setOption(o, !getOption(o, null));
   }

  public JPanel newOptionPanel( int width )
   { JPanel p=new JPanel();
     p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
     p.setPreferredSize(new Dimension(width, 60));
     m_Panels.add(p);
     updatePanels();
     return p;
   }

  private void updatePanels()
   { RuleSet r=m_Shown=m_Solver.getActiveRuleSet();
     for ( JPanel p : m_Panels )
      { p.removeAll();
        if ( r!=null )
          for ( final String o : r.getOptions() )
           { JCheckBox b=new JCheckBox(o, getOption(o, null));
             b.setFocusable(false);
             b.addActionListener(e -> setOption(o, b.isSelected()));
             p.add(b);
           }
        p.revalidate();
        p.repaint();
      }
   }
}
