/*
 * Stand-in for the registration service: the dialog shows that this copy is not registered and
 * refuses every key, since no key service is at hand. No key is valid.
 */
package tallaVan.dialogs;

import jApp.Document;
import jApp.ModalDialog;
import jApp.PartFactory;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistrationDialog extends ModalDialog
{
  private JTextField m_Key=new JTextField(24);

  public RegistrationDialog( Document doc )
   { super(doc, "Register");
     JPanel p=PartFactory.createVerticalBox();
     p.add(new JLabel("This copy of tallaVan is not registered."));
     JPanel r=PartFactory.createHorizontalBox();
     r.add(new JLabel("Key "));
     r.add(m_Key);
     JButton b=new JButton("Register");
     b.addActionListener(e -> register());
     r.add(b);
     p.add(r);
     p.add(createOkCancelPanel(this));
     setContent(p);
   }

  /**
   * Refuses the key: there is no valid key.
   */
  public boolean register()
   { JOptionPane.showMessageDialog(m_Key, "The key \""+m_Key.getText().trim()+"\" is not valid.", "Register", JOptionPane.ERROR_MESSAGE);
     return false;
   }
}
