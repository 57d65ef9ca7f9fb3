/*
 * The layer bar of the window's top: the current layer, chosen from the drawing's layers, and
 * whether it is shown.
 */
package tallaVan;

import jApp.ComboBox;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * One bar instance follows one document; the current-layer listener added below keeps the check
 * box in step when another part of the program changes the current layer.
 */
public class LayersToolBar extends JToolBar
{
  private DraftDocument m_Document;
  private ComboBox m_Layers;
  private JCheckBox m_Visible=new JCheckBox("visible");

  public LayersToolBar( DraftDocument doc, JToolBar parent )
   { m_Document=doc;
     setFloatable(false);
     setBorder(null);
     add(new JLabel("Layer "));
     // The combo box is built from the document's current-layer variable and its list of layers,
     // so choosing an entry sets the current layer.
     add(m_Layers=new ComboBox(doc.m_CurrentLayer, doc.m_Layers));
     m_Layers.setPreferredSize(new Dimension(120, m_Layers.getPreferredSize().height));
     add(m_Visible);
     m_Visible.setFocusable(false);
     // Toggling the box changes only the current layer's visibility, then has the document
     // regenerate so the drawing shows the change.
     m_Visible.addActionListener(e ->
      { doc.getCurrentLayer().setVisible(m_Visible.isSelected());
        doc.causeRegen();
      });
     doc.m_CurrentLayer.addChangeListener(e -> reconfigure());
     // Sets the check box once at start, before any layer change has fired.
     reconfigure();
   }

  public void reconfigure()
   { m_Visible.setSelected(m_Document.getCurrentLayer().isVisible());
     m_Layers.repaint();
   }
}
