/*
 * The text editor: a dialog for the text, font and size of a text primitive, and the template new
 * texts are made from, which keeps what the editor last set.
 */
package tallaVan;

import jApp.PartFactory;
import jApp.Point2d;

import tallaVan.elements.TextPrimitive;

import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;

public class TextEditor
{
  private DraftDocument m_Document;
  /**
   * The template is never placed in a drawing; each accepted edit copies its text, font and size
   * here, so the next new text starts from what was last set.
   */
  private TextPrimitive m_Template=new TextPrimitive(new Point2d());

  public TextEditor( DraftDocument doc )
   { m_Document=doc;
     // Before any edit, new texts read "Text" in SansSerif at size 12.
     m_Template.setText("Text", "SansSerif", 12);
   }

  /**
   * Returns the template object itself, so callers see later edits to it.
   */
  public TextPrimitive getTextPrimitive() { return m_Template; }

  public void edit( TextPrimitive text )
   { JTextArea area=new JTextArea(text.getText(), 5, 30);
     JComboBox<String> font=new JComboBox<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
     // An editable box also takes a font name typed by hand, which need not be an installed
     // family; the typed string is then what getSelectedItem returns.
     font.setEditable(true);
     font.setSelectedItem(text.getFontName());
     // Sizes run from 1 to 999 in steps of 1; the text's current size must lie in that range,
     // since SpinnerNumberModel throws IllegalArgumentException otherwise.
     JSpinner size=new JSpinner(new SpinnerNumberModel(text.getSize(), 1, 999, 1));
     JPanel row=PartFactory.createHorizontalBox();
     row.add(font);
     row.add(new JLabel("  Size "));
     row.add(size);
     JPanel p=PartFactory.createVerticalBox();
     p.add(new JScrollPane(area));
     p.add(row);
     // Cancel or closing the dialog returns here, leaving the text, the template and the document
     // unchanged.
     if ( JOptionPane.showConfirmDialog(m_Document.getActiveWindow(), p, "Edit Text", JOptionPane.OK_CANCEL_OPTION,
                                        JOptionPane.PLAIN_MESSAGE)!=JOptionPane.OK_OPTION ) return;
     String f=(String)font.getSelectedItem();
     // The cast holds because the spinner model was built from int values.
     int s=(Integer)size.getValue();
     text.setText(area.getText(), f, s);
     m_Template.setText(area.getText(), f, s);
     // The document is marked dirty only after both the text and the template have taken the new
     // values.
     m_Document.markDirty("Edit Text");
   }
}
