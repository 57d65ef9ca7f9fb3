/*
 * The Guide Parameters dialog: the layer new guides and reference marks go on (unless one is
 * chosen, the current layer at the time of insertion) and whether reference marks are temporary.
 */
package tallaVan.dialogs;

import jApp.ModalDialog;
import jApp.PartFactory;

import tallaVan.DraftDocument;
import tallaVan.elements.Layer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GuideParametersDialog extends ModalDialog
{
  private static final String CURRENT="(current layer)";
  private DraftDocument m_Document;
  private Layer m_InsertLayer;
  private boolean m_TempRefMarks;

  public GuideParametersDialog( DraftDocument doc )
   { super(doc, "Guide Parameters");
     m_Document=doc;
   }

  // the chosen layer while the drawing still has it
  public Layer getInsertLayer()
   { return m_Document.getShapeSpace().getLayers().contains(m_InsertLayer) ? m_InsertLayer : m_Document.getCurrentLayer();
   }

  public boolean getCreateTempRefMarks() { return m_TempRefMarks; }

  public void showDialog()
   { JComboBox<Object> layers=new JComboBox<Object>();
     layers.addItem(CURRENT);
     for ( Layer l : m_Document.getShapeSpace().getLayers() ) layers.addItem(l);
     layers.setSelectedItem(getInsertLayer()==m_InsertLayer ? m_InsertLayer : CURRENT);
     JCheckBox temp=new JCheckBox("Temporary reference marks", m_TempRefMarks);
     temp.setAlignmentX(Component.CENTER_ALIGNMENT);
     JPanel row=PartFactory.createHorizontalBox();
     row.add(new JLabel("Insert on layer  "));
     row.add(layers);
     JPanel p=PartFactory.createVerticalBox();
     p.add(row);
     p.add(temp);
     p.add(createOkCancelPanel(this));
     setContent(p);
     super.showDialog();
     if ( getReturnValue()!=0 ) return;
     Object l=layers.getSelectedItem();
     m_InsertLayer=l instanceof Layer ? (Layer)l : null;
     m_TempRefMarks=temp.isSelected();
   }
}
