/*
 * The Display preferences: the units of lengths and angles, double buffering, the rollover effect
 * of the tool buttons and typing text before placing it. They are the program's ConfigParameters.
 */
package tallaVan.dialogs;

import jApp.ModalDialog;
import jApp.PartFactory;
import jApp.Unit;

import tallaVan.DraftDocument;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the display preferences read from ConfigParameters and writes them back on OK; m_Document
 * is held only so that document can be regenerated afterwards.
 */
public class PreferencesDialog extends ModalDialog
{
  private DraftDocument m_Document;

  public PreferencesDialog( DraftDocument doc )
   { super(doc, "Display Preferences");
     m_Document=doc;
   }

  /**
   * Both getters read ConfigParameters at each call, so after OK they return the newly set units.
   */
  public Unit getPreferredUnit() { return ConfigParameters.getPreferredUnit(); }
  public Unit getPreferredAngleUnit() { return ConfigParameters.getPreferredAngleUnit(); }

  /**
   * The controls are built anew on each call and start from the current settings, so Cancel (a
   * nonzero return value) leaves every setting as it was.
   */
  public void showDialog()
   { JComboBox<Unit> unit=new JComboBox<Unit>(ConfigParameters.LENGTH_UNITS);
     JComboBox<Unit> angle=new JComboBox<Unit>(ConfigParameters.ANGLE_UNITS);
     unit.setSelectedItem(getPreferredUnit());
     angle.setSelectedItem(getPreferredAngleUnit());
     JCheckBox buffer=new JCheckBox("Double buffering", (Boolean)ConfigParameters.m_UseDoubleBuffering.getValue());
     JCheckBox rollover=new JCheckBox("Rollover effect of tool buttons (next window)", ConfigParameters.m_UseMouseRollOverEffect);
     JCheckBox text=new JCheckBox("Type text before placing it", ConfigParameters.enterTextFirstMode());
     JPanel p=PartFactory.createVerticalBox();
     JPanel r=PartFactory.createHorizontalBox();
     r.add(new JLabel("Lengths "));
     r.add(unit);
     r.add(new JLabel(" Angles "));
     r.add(angle);
     p.add(r);
     p.add(buffer);
     p.add(rollover);
     p.add(text);
     p.add(createOkCancelPanel(this));
     setContent(p);
     super.showDialog();
     if ( getReturnValue()!=0 ) return;
     // All five settings go to ConfigParameters in one call, in this order: length unit, angle
     // unit, double buffering, rollover, text first.
     ConfigParameters.set((Unit)unit.getSelectedItem(), (Unit)angle.getSelectedItem(), buffer.isSelected(), rollover.isSelected(), text.isSelected());
     // Only the document that opened the dialog gets causeRegen here.
     m_Document.causeRegen();
   }
}
