/*
 * A window of a document with the File, Edit and Help menus; a subclass adds its items through
 * the protected hooks. The menus are built when the window is first made displayable, so the hooks
 * may use what the subclass's constructor set up.
 */
package jApp;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * A subclass adds its own content and menu items and can save and restore extra state through
 * WindowState.
 */
public abstract class DocumentWindow extends JFrame
{
  protected Document m_Doc;

  public DocumentWindow( Document doc )
   { super(doc.getTitle());
     m_Doc=doc;
     // The close button does nothing by itself; windowClosing calls close, which may refuse.
     setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
     addWindowListener(new WindowAdapter()
      { public void windowClosing( WindowEvent e ) { close(); }
        // Activation tells the document which window to use for dialogs, saving and the clipboard.
        public void windowActivated( WindowEvent e ) { m_Doc.setActiveWindow(DocumentWindow.this); }
      });
   }

  public Application getApplication() { return m_Doc.getApplication(); }

  @Override
  public void addNotify()
   { if ( getJMenuBar()==null ) setJMenuBar(createMenuBar());
     super.addNotify();
   }

  private static JMenuItem item( Action a, int key )
   { JMenuItem i=new JMenuItem(a);
     // A key of 0 gives no accelerator. Otherwise the key is paired with the platform's menu
     // shortcut modifier.
     if ( key!=0 ) i.setAccelerator(KeyStroke.getKeyStroke(key, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
     return i;
   }

  private abstract class Act extends AbstractAction
   { Act( String name ) { super(name); }
   }

  private JMenuBar createMenuBar()
   { JMenuBar bar=new JMenuBar();
     JMenu file=new JMenu("File");
     // These File actions are made for each window, while the Edit items below use the document's
     // shared actions.
     file.add(item(new Act("New") { public void actionPerformed( ActionEvent e ) { getApplication().newDocument(); } }, KeyEvent.VK_N));
     file.add(item(new Act("Open...") { public void actionPerformed( ActionEvent e ) { getApplication().openDocument(DocumentWindow.this); } }, KeyEvent.VK_O));
     file.add(item(new Act("Save") { public void actionPerformed( ActionEvent e ) { m_Doc.save(); } }, KeyEvent.VK_S));
     file.add(item(new Act("Save As...") { public void actionPerformed( ActionEvent e ) { m_Doc.saveAs(); } }, 0));
     file.add(item(new Act("Close") { public void actionPerformed( ActionEvent e ) { close(); } }, KeyEvent.VK_W));
     addPrintItemsToFileMenu(file);
     file.add(new JSeparator());
     file.add(item(new Act("Quit") { public void actionPerformed( ActionEvent e ) { getApplication().quit(); } }, KeyEvent.VK_Q));
     bar.add(file);
     JMenu edit=new JMenu("Edit");
     edit.add(item(m_Doc.getUndoAction(), KeyEvent.VK_Z));
     JMenuItem redo=item(m_Doc.getRedoAction(), 0);
     // Redo uses the menu shortcut key plus Shift and Z, so it is set here instead of through
     // item.
     redo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()|InputEvent.SHIFT_DOWN_MASK));
     edit.add(redo);
     edit.add(new JSeparator());
     edit.add(item(m_Doc.getCutAction(), KeyEvent.VK_X));
     edit.add(item(m_Doc.getCopyAction(), KeyEvent.VK_C));
     edit.add(item(m_Doc.getPasteAction(), KeyEvent.VK_V));
     addOtherItemsToEditMenu(edit);
     bar.add(edit);
     // Subclass menus go between Edit and Help.
     addMenusToMenuBar(bar);
     JMenu help=new JMenu("Help");
     addItemsToHelpMenu(help);
     bar.add(help);
     return bar;
   }

  protected void addPrintItemsToFileMenu( JMenu fileMenu ) {}
  protected void addOtherItemsToEditMenu( JMenu menu ) {}
  protected void addMenusToMenuBar( JMenuBar menuBar ) {}
  protected void addItemsToHelpMenu( JMenu menu ) {}

  /**
   * Offers to save a changed document when this is its last window; false when cancelled.
   */
  public boolean close()
   { Boolean save=m_Doc.askSave();
     // Null means the user cancelled the save question.
     if ( save==null ) return false;
     if ( save )
      { m_Doc.save();
        // A save that failed or whose chooser was cancelled leaves the document dirty, so the
        // window stays open.
        if ( m_Doc.isDirty() ) return false;
      }
     dispose();
     // Dispose comes first. For the last window of the last document, windowClosed leads to
     // System.exit.
     m_Doc.windowClosed(this);
     return true;
   }

  public void defaultPosition()
   { Dimension s=Toolkit.getDefaultToolkit().getScreenSize();
     // The window is shrunk to fit the screen and then centered; a 1600 by 1200 window on a 1280
     // by 1024 screen becomes 1280 by 1024.
     setSize(Math.min(getWidth(), s.width), Math.min(getHeight(), s.height));
     setLocationRelativeTo(null);
   }

  /**
   * Stored by Document.write after the model; a subclass overrides this and restoreWindow to keep
   * more than the bounds.
   */
  protected WindowState getWindowState() { return new WindowState(this, null); }

  protected void restoreWindow( WindowState state ) {}

  void restore( WindowState state )
   { setBounds(state.getBounds());
     // The bounds are applied and the layout validated before restoreWindow, so subclass state is
     // applied to components that already have their sizes.
     validate();
     restoreWindow(state);
   }
}
