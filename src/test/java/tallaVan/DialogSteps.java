package tallaVan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// answers the program's dialogs as a user does, while the event thread shows them
class DialogSteps
{
  static void onEdt( Runnable r ) throws Exception { SwingUtilities.invokeAndWait(r); }

  // the showing dialog titled title that opened last, waited for
  static JDialog dialog( String title ) throws Exception
   { for ( int i=0; i<200; i++, Thread.sleep(50) )
      { JDialog d=null;
        for ( Window w : Window.getWindows() )
          if ( w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle()) ) d=(JDialog)w;
        if ( d!=null ) return d;
      }
     throw new AssertionError("no dialog "+title);
   }

  // the parts of type c under p, in order
  static <T> ArrayList<T> parts( Container p, Class<T> c, ArrayList<T> l )
   { for ( Component x : p.getComponents() )
      { if ( c.isInstance(x) ) l.add(c.cast(x));
        if ( x instanceof Container ) parts((Container)x, c, l);
      }
     return l;
   }

  static <T> T part( JDialog d, Class<T> c, int i ) { return parts(d.getContentPane(), c, new ArrayList<T>()).get(i); }

  // clicks the button named text later, so that a dialog it opens does not block
  static void click( JDialog d, String text ) throws Exception
   { onEdt(() ->
      { for ( AbstractButton b : parts(d.getContentPane(), AbstractButton.class, new ArrayList<AbstractButton>()) )
          if ( text.equals(b.getText()) ) SwingUtilities.invokeLater(b::doClick);
      });
     onEdt(() -> {});
   }

  // the message of the message box titled title, closed with OK
  static String message( String title ) throws Exception
   { JDialog d=dialog(title);
     String[] m=new String[1];
     onEdt(() -> m[0]=String.valueOf(part(d, JOptionPane.class, 0).getMessage()));
     click(d, "OK");
     return m[0];
   }

  // chooses f in the file chooser titled title
  static void choose( String title, File f ) throws Exception
   { JDialog d=dialog(title);
     onEdt(() ->
      { JFileChooser c=part(d, JFileChooser.class, 0);
        c.setSelectedFile(f);
        c.approveSelection();
      });
   }
}
