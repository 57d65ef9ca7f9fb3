/*
 * A modal dialog over the document's active window. A subclass builds its panel, adds the OK and
 * Cancel buttons from createOkCancelPanel and passes the panel to setContent; showDialog blocks
 * until the dialog is closed, and getReturnValue then tells 0 for OK and 1 for Cancel or closing.
 */
package jApp;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ModalDialog
{
    private Document m_Document;
    private JDialog m_Dialog;
    private int m_ReturnValue=1;

    public ModalDialog(Document doc, String title)
    {
        m_Document=doc;
        m_Dialog=new JDialog(doc==null ? null : doc.getActiveWindow(), title, true);
    }

    public void setContent(JPanel content)
    {
        m_Dialog.setContentPane(content);
    }

    public Component createOkCancelPanel(final ModalDialog dialog)
    {
        JPanel panel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok=new JButton("OK");
        JButton cancel=new JButton("Cancel");
        ok.addActionListener(e -> dialog.close(0));
        cancel.addActionListener(e -> dialog.close(1));
        panel.add(ok);
        panel.add(cancel);
        dialog.m_Dialog.getRootPane().setDefaultButton(ok);
        return panel;
    }

    private void close(int value)
    {
        m_ReturnValue=value;
        m_Dialog.setVisible(false);
    }

    public void showDialog()
    {
        // Closing the window leaves this value, as Cancel does.
        m_ReturnValue=1;
        m_Dialog.pack();
        // The dialog may have been made before the document had a window, so it is centered on
        // the window that is active now.
        m_Dialog.setLocationRelativeTo(m_Document==null ? null : m_Document.getActiveWindow());
        m_Dialog.setVisible(true);
    }

    public int getReturnValue()
    {
        return m_ReturnValue;
    }
}
