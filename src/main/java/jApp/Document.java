/*
 * A document of the application: its file, its windows, the undo steps of its Undoer (markDirty
 * closes one under a name, and the undo and redo actions are named after the step), saving and
 * loading by Java serialization of the model together with the active window's state, cut, copy
 * and paste through its transfer handler, and printing its Printables.
 */
package jApp;

import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

public abstract class Document
{
  private Application m_Application;
  /**
   * Null until the document is saved or loaded; getTitle then shows "Untitled".
   */
  private File m_File;
  /**
   * Set by markDirty, undo and redo; cleared only by a successful write or a load.
   */
  private boolean m_Dirty;
  private ArrayList<DocumentWindow> m_Windows=new ArrayList<DocumentWindow>();
  /**
   * Set by openWindow and by window activation; after a close it falls back to the first remaining
   * window, or null. Dialogs, saving and clipboard actions use it.
   */
  private DocumentWindow m_ActiveWindow;
  /**
   * Null until Print Setup is used; printing then uses the job's default page.
   */
  private PageFormat m_PageFormat;

  private abstract class Act extends AbstractAction
   { Act( String name ) { super(name); }
   }

  /**
   * Each window's Edit menu holds these same Action objects, so enabling or renaming one shows in
   * every window of the document.
   */
  private Action m_UndoAction=new Act("Undo") { public void actionPerformed( ActionEvent e ) { undo(); } };
  private Action m_RedoAction=new Act("Redo") { public void actionPerformed( ActionEvent e ) { redo(); } };
  private Action m_CutAction=new Act("Cut") { public void actionPerformed( ActionEvent e ) { exportSelection(TransferHandler.MOVE); } };
  private Action m_CopyAction=new Act("Copy") { public void actionPerformed( ActionEvent e ) { exportSelection(TransferHandler.COPY); } };
  private Action m_PasteAction=new Act("Paste") { public void actionPerformed( ActionEvent e ) { paste(); } };
  private Action m_PrintSetupAction=new Act("Print Setup...") { public void actionPerformed( ActionEvent e ) { printSetup(); } };
  /**
   * The numbers 0, 1 and 2 are passed to getPrintable as the whole drawing, one page and the
   * selection.
   */
  private Action m_PrintAction=new Act("Print...") { public void actionPerformed( ActionEvent e ) { print(0); } };
  private Action m_PrintOneAction=new Act("Print One") { public void actionPerformed( ActionEvent e ) { print(1); } };
  private Action m_PrintSelectionAction=new Act("Print Selection...") { public void actionPerformed( ActionEvent e ) { print(2); } };

  public Document( Application app )
   { m_Application=app;
     // During this constructor a subclass's fields are not yet set, so getUndoer may return null;
     // updateUndoActions then does nothing.
     updateUndoActions();
   }

  public Application getApplication() { return m_Application; }
  public DocumentWindow getActiveWindow() { return m_ActiveWindow; }
  void setActiveWindow( DocumentWindow w ) { m_ActiveWindow=w; }
  public File getFile() { return m_File; }
  public boolean isDirty() { return m_Dirty; }

  public String getTitle() { return m_File==null ? "Untitled" : m_File.getName(); }

  public abstract Undoer getUndoer();

  protected abstract DocumentWindow createWindow();

  // what is saved, and what a loaded one is made of
  protected abstract Serializable getModel();
  protected abstract void setModel( Object model );

  /**
   * Called after undo, redo and loading, so the document can bring its views up to date.
   */
  protected void documentChanged() {}

  // the Printable for the whole drawing (0), the drawing on one page (1) or the selection (2)
  protected abstract Printable getPrintable( int what );

  public DocumentWindow openWindow()
   { DocumentWindow w=createWindow();
     m_Windows.add(w);
     // The new window becomes active at once, before any activation event arrives.
     m_ActiveWindow=w;
     w.setVisible(true);
     return w;
   }

  /**
   * Called by DocumentWindow.close after the window is disposed. Losing the last window closes the
   * document in the Application, which may end the program.
   */
  void windowClosed( DocumentWindow w )
   { m_Windows.remove(w);
     if ( m_ActiveWindow==w ) m_ActiveWindow=m_Windows.isEmpty() ? null : m_Windows.get(0);
     if ( m_Windows.isEmpty() ) m_Application.documentClosed(this);
   }

  /**
   * Closes every window; false when the user cancels.
   */
  public boolean close()
   { for ( DocumentWindow w : new ArrayList<DocumentWindow>(m_Windows) )
       if ( !w.close() ) return false;
     // Reached only when every window agreed to close. The loop works on a copy because each close
     // removes its window from m_Windows.
     return true;
   }

  // Save: yes or no, or null when cancelled
  Boolean askSave()
   { if ( !m_Dirty || m_Windows.size()>1 ) return false;
     // With other windows still open the document stays open, so nothing is asked.
     int r=JOptionPane.showConfirmDialog(m_ActiveWindow, "Save changes to "+getTitle()+"?", "Close", JOptionPane.YES_NO_CANCEL_OPTION);
     // Cancel or closing the dialog gives null, Yes gives true and No gives false.
     return r==JOptionPane.CANCEL_OPTION || r==JOptionPane.CLOSED_OPTION ? null : r==JOptionPane.YES_OPTION;
   }

  /**
   * For example markDirty("Move") closes an undo step named "Move", and the Undo item then reads
   * "Undo Move".
   */
  public void markDirty( String what )
   { getUndoer().closeStep(what);
     m_Dirty=true;
     updateUndoActions();
   }

  public void markDirty() { markDirty(null); }

  public void undo()
   { getUndoer().undo();
     // The document counts as changed even when the undo returns it to the saved state.
     m_Dirty=true;
     updateUndoActions();
     documentChanged();
   }

  public void redo()
   { getUndoer().redo();
     m_Dirty=true;
     updateUndoActions();
     documentChanged();
   }

  private void updateUndoActions()
   { Undoer u=getUndoer();
     if ( u==null ) return;
     m_UndoAction.setEnabled(u.canUndo());
     // The menu text follows the next step, for example "Undo Move", or plain "Undo" while
     // disabled.
     m_UndoAction.putValue(Action.NAME, u.canUndo() ? "Undo "+u.getUndoName() : "Undo");
     m_RedoAction.setEnabled(u.canRedo());
     m_RedoAction.putValue(Action.NAME, u.canRedo() ? "Redo "+u.getRedoName() : "Redo");
   }

  public Action getUndoAction() { return m_UndoAction; }
  public Action getRedoAction() { return m_RedoAction; }
  public Action getCutAction() { return m_CutAction; }
  public Action getCopyAction() { return m_CopyAction; }
  public Action getPasteAction() { return m_PasteAction; }
  public Action getPrintSetupAction() { return m_PrintSetupAction; }
  public Action getPrintAction() { return m_PrintAction; }
  public Action getPrintOneAction() { return m_PrintOneAction; }
  public Action getPrintSelectionAction() { return m_PrintSelectionAction; }

  public void save()
   { if ( m_File==null ) saveAs();
     else write(m_File);
   }

  public void saveAs()
   { File f=m_Application.getFileForWriting(m_ActiveWindow, "", m_Application.getFileDescription(), m_Application.getFileExtensions());
     // A cancelled chooser writes nothing, so the document stays dirty.
     if ( f!=null ) write(f);
   }

  public boolean write( File f )
   { try ( ObjectOutputStream out=new ObjectOutputStream(new FileOutputStream(f)) )
      { out.writeObject(getModel());
        // The order, model and then window state or null, must match the reads in load.
        out.writeObject(m_ActiveWindow==null ? null : m_ActiveWindow.getWindowState());
        // The file and the clean flag change only after both objects are written, so a failed save
        // leaves the document dirty. DocumentWindow.close relies on this.
        m_File=f;
        m_Dirty=false;
        for ( DocumentWindow w : m_Windows ) w.setTitle(getTitle());
        return true;
      }
     catch ( IOException e )
      { showErrorMessage("Save", e.toString());
        return false;
      }
   }

  /**
   * Reads the model and opens a window in the saved state.
   */
  public void load( File f ) throws IOException, ClassNotFoundException
   { WindowState state;
     try ( ObjectInputStream in=new ObjectInputStream(new FileInputStream(f)) )
      { setModel(in.readObject());
        // The state is null when the document was saved without an active window.
        state=(WindowState)in.readObject();
      }
     m_File=f;
     m_Dirty=false;
     // The window is created after the model is set, so it is built on the loaded content.
     DocumentWindow w=openWindow();
     if ( state!=null ) w.restore(state);
     documentChanged();
   }

  private Clipboard m_Clipboard;

  // the system clipboard, through a proxy that tells its own listeners of changes
  public Clipboard getClipboard()
   { if ( m_Clipboard==null ) m_Clipboard=new ProxyClipboard();
     return m_Clipboard;
   }

  /**
   * With the default null, the cut, copy and paste actions do nothing.
   */
  public TransferHandler getDataTransferHandler() { return null; }

  private void exportSelection( int action )
   { TransferHandler h=getDataTransferHandler();
     // MOVE for cut and COPY for copy; the handler decides whether the selection is removed after
     // export.
     if ( h!=null && m_ActiveWindow!=null ) h.exportToClipboard(m_ActiveWindow.getRootPane(), getClipboard(), action);
   }

  private void paste()
   { TransferHandler h=getDataTransferHandler();
     java.awt.datatransfer.Transferable t=getClipboard().getContents(null);
     if ( h!=null && m_ActiveWindow!=null && t!=null )
       h.importData(new TransferHandler.TransferSupport(m_ActiveWindow.getRootPane(), t));
   }

  private PrinterJob m_Job;

  private PrinterJob getJob()
   { if ( m_Job==null ) m_Job=PrinterJob.getPrinterJob();
     return m_Job;
   }

  /**
   * When the page dialog is cancelled, PrinterJob returns the format it was given, so the current
   * setting is kept.
   */
  private void printSetup()
   { m_PageFormat=getJob().pageDialog(m_PageFormat==null ? getJob().defaultPage() : m_PageFormat);
   }

  private void print( int what )
   { PrinterJob job=getJob();
     // The Printable is chosen by what (0, 1 or 2), with the page set up earlier or the job's
     // default.
     job.setPrintable(getPrintable(what), m_PageFormat==null ? job.defaultPage() : m_PageFormat);
     try
      { if ( job.printDialog() ) job.print();
      }
     catch ( PrinterException e ) { showErrorMessage("Print", e.toString()); }
   }

  /**
   * The title comes first here, but showInfoMessage takes the message first.
   */
  public void showErrorMessage( String title, String message )
   { JOptionPane.showMessageDialog(m_ActiveWindow, message, title, JOptionPane.ERROR_MESSAGE);
   }

  public void showInfoMessage( String message, String title )
   { JOptionPane.showMessageDialog(m_ActiveWindow, message, title, JOptionPane.INFORMATION_MESSAGE);
   }
}
