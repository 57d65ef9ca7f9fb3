/*
 * One page of tool buttons on the window's west side, under a title; a page that can be folded
 * hides its buttons when the title is clicked.
 */
package tallaVan;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class PagedToolBar extends JToolBar
{
  private JPanel m_Buttons=new JPanel(new GridLayout(0, 4, 1, 1));

  public PagedToolBar( DraftDocument doc, String name, boolean foldable )
   { super(name, JToolBar.VERTICAL);
     setFloatable(false);
     setLayout(new BorderLayout());
     JButton title=new JButton(name);
     title.setFocusable(false);
     title.setEnabled(foldable);
     title.addActionListener(e ->
      { m_Buttons.setVisible(!m_Buttons.isVisible());
        revalidate();
      });
     super.addImpl(title, BorderLayout.NORTH, -1);
     super.addImpl(m_Buttons, BorderLayout.CENTER, -1);
   }

  // the buttons go into the page's grid
  @Override
  protected void addImpl( Component c, Object constraints, int index )
   { m_Buttons.add(c);
   }

  @Override
  public Dimension getMaximumSize() { return new Dimension(Short.MAX_VALUE, getPreferredSize().height); }
}
