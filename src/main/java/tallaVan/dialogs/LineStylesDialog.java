/*
 * The Line Styles dialog: a table of the drawing's line styles (name, width and dash lengths in
 * the preferred unit, color), in their order. OK changes the styles themselves, so the shapes
 * drawn with them change too, as one undo step.
 */
package tallaVan.dialogs;

import jApp.ModalDialog;
import jApp.Unit;
import jApp.Variable;

import tallaVan.DraftDocument;
import tallaVan.elements.LineStyle;
import tallaVan.elements.ShapeSpace;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

public class LineStylesDialog extends ModalDialog
{
  private static final DecimalFormat FORMAT=new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US));
  private DraftDocument m_Document;
  private LayerDialog.Rows m_Model;
  private Unit m_Unit;

  public LineStylesDialog( DraftDocument doc )
   { super(doc, "Line Styles");
     m_Document=doc;
   }

  // "3 2" in the preferred unit, null for an empty text (solid); refuses what is no list of lengths
  private double[] dashes( String text )
   { String[] t=text.trim().split("\\s+");
     if ( t[0].isEmpty() ) return null;
     double[] d=new double[t.length];
     for ( int i=0; i<d.length; i++ )
      { d[i]=m_Unit.convertFrom(Double.parseDouble(t[i]));
        if ( !(d[i]>=0) ) throw new NumberFormatException(t[i]);
      }
     return d;
   }

  LayerDialog.Rows createModel()
   { ShapeSpace s=m_Document.getShapeSpace();
     m_Unit=m_Document.getPreferredUnit();
     m_Model=new LayerDialog.Rows(s.getRootGroup(), "Line style ", "Name", "Width ("+m_Unit+")", "Dashes ("+m_Unit+")", "Color")
      { Object[] row( Object o )
         { LineStyle ls=(LineStyle)o;
           String d="";
           if ( ls.getDashes()!=null )
             for ( double x : ls.getDashes() ) d+=FORMAT.format(m_Unit.convertTo(x))+" ";
           return new Object[] { ls, ls.getName(), m_Unit.convertTo(ls.getWidth()), d.trim(), ls.getColor() };
         }
        Object create( String name ) { return new LineStyle(name, Unit.MM.convertFrom(0.25), null, Color.black); }
        void set( Object[] r )
         { ((LineStyle)r[0]).resetStyle((String)r[1], m_Unit.convertFrom((Double)r[2]), dashes((String)r[3]), (Color)r[4]);
         }
        public void setValueAt( Object v, int r, int c )
         { if ( c==1 && !(v instanceof Double && (Double)v>=0) )
            { refuse("A width is 0 or more.");
              return;
            }
           try
            { if ( c==2 ) dashes((String)v);
            }
           catch ( NumberFormatException e )
            { refuse("Dashes are numbers, e.g. \"2 1\".");
              return;
            }
           super.setValueAt(v, r, c);
         }
      };
     for ( LineStyle ls : s.getLineStyles() ) m_Model.m_Rows.add(m_Model.row(ls));
     return m_Model;
   }

  void apply()
   { ShapeSpace s=m_Document.getShapeSpace();
     Vector<LineStyle> ls=s.getLineStyles();
     m_Model.apply(s.getUndoer(), ls);
     // the shapes keep their outlines stroked with the old styles
     s.getRootGroup().clearAllCaches();
     m_Document.markDirty("Change Line Styles");
     m_Document.fireListsChanged();
     DraftDocument d=m_Document;
     for ( Variable v : new Variable[] { d.m_LineStyle1, d.m_LineStyle2, d.m_LineStyle3, d.m_LineStyle4, d.m_SelectedLineStyle } )
      { // a pen whose style is gone takes the first; the pen buttons show the names and samples
        if ( !ls.contains(v.getValue()) ) v.setValue(ls.get(0));
        v.fireChangeEvent();
      }
   }

  public void showDialog()
   { setContent(createModel().createPanel(this));
     super.showDialog();
     if ( getReturnValue()==0 ) apply();
   }
}
