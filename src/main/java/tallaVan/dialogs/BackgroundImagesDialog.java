/*
 * The Background Images dialog: a table of the pictures drawn under the drawing (file and whether
 * it shows), in their order. Browse chooses the selected row's file and Reset Position takes back
 * its placement, both on OK; Reposition in Drawing closes it as OK and starts the tool that places
 * the selected picture by two pairs of points.
 */
package tallaVan.dialogs;

import jApp.ModalDialog;
import jApp.PartFactory;
import jApp.PropertyEditor;
import jApp.Transform2d;

import tallaVan.DraftDocument;
import tallaVan.elements.BackGroundImage;
import tallaVan.elements.ShapeSpace;

import java.io.File;
import java.util.function.IntConsumer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class BackgroundImagesDialog extends ModalDialog
{
  public BackGroundImage selectedBackGroundImage;
  private DraftDocument m_Document;
  private LayerDialog.Rows m_Model;
  private int m_Reposition;

  public BackgroundImagesDialog( DraftDocument doc )
   { super(doc, "Background Images");
     m_Document=doc;
   }

  // a row also holds the image's transform, which Reset Position replaces by a new identity
  LayerDialog.Rows createModel()
   { ShapeSpace s=m_Document.getShapeSpace();
     m_Model=new LayerDialog.Rows(s.getRootGroup(), "", "File", "Visible")
      { Object[] row( Object o )
         { BackGroundImage b=(BackGroundImage)o;
           return new Object[] { b, b.getFileName(), b.isVisible(), b.getTransform() };
         }
        Object create( String name ) { return new BackGroundImage(name); }
        void set( Object[] r )
         { BackGroundImage b=(BackGroundImage)r[0];
           b.setFileName((String)r[1]);
           b.setVisible((Boolean)r[2]);
           if ( r[3]!=b.getTransform() ) b.resetTransform();
         }
        public Class<?> getColumnClass( int c ) { return c==0 ? String.class : Boolean.class; }
        public void addRow( int i ) { m_Rows.add(i, row(create(""))); }
        // the last image may go too
        public boolean canRemove( JTable t ) { return t.getSelectedRow()>=0; }
      };
     for ( BackGroundImage b : s.getBackGroundImages() ) m_Model.m_Rows.add(m_Model.row(b));
     return m_Model;
   }

  void apply()
   { m_Model.apply(m_Document.getUndoer(), m_Document.getShapeSpace().getBackGroundImages());
     m_Document.markDirty("Change Background Images");
   }

  // a button that acts on the selected row
  private static JButton button( String name, JTable t, IntConsumer a )
   { JButton b=new JButton(name);
     b.addActionListener(e -> { if ( t.getSelectedRow()>=0 ) a.accept(t.getSelectedRow()); });
     return b;
   }

  public void showDialog()
   { PropertyEditor e=new PropertyEditor(createModel());
     JTable t=e.getTable();
     JPanel p=PartFactory.createVerticalBox();
     p.add(e.getPanel());
     p.add(m_Model.m_Message);
     JPanel ok=(JPanel)createOkCancelPanel(this);
     ok.add(button("Browse...", t, i ->
      { File f=m_Document.getApplication().getFileForReading(t, "", "Images", new String[] { ".png", ".jpg", ".gif" });
        if ( f!=null ) m_Model.setValueAt(f.getAbsolutePath(), i, 0);
        m_Model.fireTableRowsUpdated(i, i);
      }), 0);
     ok.add(button("Reset Position", t, i -> m_Model.m_Rows.get(i)[3]=new Transform2d()), 1);
     ok.add(button("Reposition in Drawing", t, i ->
      { m_Reposition=i;
        SwingUtilities.getRootPane(t).getDefaultButton().doClick();
      }), 2);
     p.add(ok);
     setContent(p);
     m_Reposition=-1;
     super.showDialog();
     if ( t.isEditing() ) t.getCellEditor().stopCellEditing();
     if ( getReturnValue()!=0 ) return;
     apply();
     if ( m_Reposition<0 ) return;
     selectedBackGroundImage=(BackGroundImage)m_Model.m_Rows.get(m_Reposition)[0];
     m_Document.m_RuleSolver.m_RepoBackGroundAction.onAction();
   }
}
