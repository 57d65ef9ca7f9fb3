/*
 * The numeric entry panel: the prompt of the active tool, and one field for each kind of typed
 * value. Enter in a field hands its value, converted from the preferred unit, to the solver as an
 * argument of that kind.
 */
package tallaVan;

import jApp.PartFactory;
import jApp.Unit;

import tallaVan.elements.CoordinateSystem;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NumericEntryHandler implements ArgTypes
{
  private static final String[] NAMES={ "Length", "Angle", "Delta Angle", "Horizontal", "Vertical", "Radius", "Number of" };
  private static final int[] TYPES={ LENGTH, ANGLE, DELTA_ANGLE, HORIZONTAL, VERTICAL, RADIUS, NUMBER_OF };

  private DraftDocument m_Document;

  public NumericEntryHandler( DraftDocument doc ) { m_Document=doc; }

  /**
   * The value a text typed for an argument of that type stands for, or null when it is no number.
   */
  public Double parse( int type, String text )
   { try
      { double v=Double.parseDouble(text.trim().replace(',', '.'));
        // angles are typed counterclockwise in the UCS; the rules take them in drawing coordinates
        CoordinateSystem cs=m_Document.getCoordinateSystem();
        double a=m_Document.getPreferredAngleUnit().convertFrom(v);
        if ( type==ANGLE ) return cs.toWCSa(a);
        if ( type==DELTA_ANGLE ) return cs.getHandedness()==0 ? -a : a;
        if ( type==NUMBER_OF ) return v;
        Unit u=m_Document.getPreferredUnit();
        return u.convertFrom(v)/cs.getScale();
      }
     catch ( NumberFormatException e ) { return null; }
   }

  public void enter( int type, String text )
   { Double v=parse(type, text);
     if ( v==null )
      { java.awt.Toolkit.getDefaultToolkit().beep();
        return;
      }
     DraftRuleSolver s=m_Document.m_RuleSolver;
     s.addArg(new DraftArgument("", null, type, v, false));
     s.solve();
   }

  public JPanel createNumericEntryPanel( DraftDocument doc, PartFactory.Alligner alligner )
   { JPanel p=PartFactory.createVerticalBox();
     final JLabel prompt=new JLabel(" ");
     doc.m_RuleSolver.addChangeListener(e -> prompt.setText(" "+doc.m_RuleSolver.getPrompt()));
     p.add(prompt);
     JPanel row=null;
     for ( int i=0; i<NAMES.length; i++ )
      { if ( i%4==0 ) p.add(row=PartFactory.createHorizontalBox());
        final int type=TYPES[i];
        final JTextField f=new JTextField(6);
        f.setMaximumSize(new Dimension(80, 24));
        f.addActionListener(e ->
         { enter(type, f.getText());
           f.selectAll();
         });
        JLabel l=new JLabel(" "+NAMES[i]+" ");
        if ( i%4==0 ) alligner.add(l);
        row.add(l);
        row.add(f);
      }
     return p;
   }
}
