/*
 * Shows a modal progress dialog built from a JOptionPane while a LongTask runs on its own thread
 * and reports through this object. The constructor builds the bar, the optional note label and the
 * cancel control, starts a Swing timer and then blocks in setVisible(true). Each timer tick runs
 * updateProgress on the event thread: it copies the values the task last stored through
 * setProgress, setMaxProgres, setIndeterminate and setNote onto the bar and label. The first tick
 * starts the worker thread, and a later tick closes the dialog once that thread has finished. The
 * task polls canceled() to learn about the cancel button.
 */
package jApp;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class ProgressDialog
{

    public JDialog getDialog()
    { 
        return m_Dialog;
    }

    /**
     * Only stored here; the bar picks up the new maximum on the next timer tick.
     */
    public void setMaxProgres(int max)
    {
        m_Maximum=max;
    }
    
    /**
     * Called from the worker thread. Any numeric report also makes the bar determinate, so the
     * first setProgress call ends the initial indeterminate animation.
     */
    public void setProgress(int v)
    {
        m_Progress=v;
        m_Indeterminate=false;
    }

    public void setIndeterminate(boolean b)
    {
        m_Indeterminate=b;
    }

    public void setNote(String note)
    {
        m_NoteText=note;
    }

    /**
     * Runs on the event thread for each timer tick, so Swing components are touched only here and
     * never by the worker thread.
     */
    private void updateProgress()
    {
        m_ProgressBar.setMaximum(m_Maximum);
        m_ProgressBar.setValue(m_Progress);
        m_ProgressBar.setIndeterminate(m_Indeterminate);
        // The note is cleared once it is shown, so the label text changes only when the task has
        // supplied a new note since the last tick.
        if(m_NoteLabel!=null && m_NoteText!=null)
        {
            m_NoteLabel.setText(m_NoteText);
            m_NoteText=null;
        }

        // The worker starts on the first tick rather than in the constructor, which means the task
        // begins only once the dialog's modal event loop is dispatching timer events.
        if(!m_Started)
        {
            m_Started=true;
            m_WorkingThread.start();
        }
        // On the tick that starts the thread, the thread is usually still alive. The dialog
        // therefore closes on a later tick, at most one update period after the task returns.
        if(m_Started && !m_WorkingThread.isAlive())
            this.close();
    }

    /**
     * Work to run under the dialog. The implementation gets this dialog so it can report progress
     * and poll canceled().
     */
    public interface LongTask
    {
        public abstract void run(ProgressDialog dialog);
    }

    private int m_UpdatePeriod;
    private Thread m_WorkingThread;
    private JProgressBar m_ProgressBar;
    private volatile boolean m_Indeterminate;
    private volatile boolean m_Canceled=false;
    private JDialog m_Dialog;
    private volatile int m_Progress;
    private javax.swing.Timer m_Timer;
    private JLabel m_NoteLabel=null;
    private volatile String m_NoteText=null;
    private boolean m_Started=false;
    private volatile int m_Maximum;

    public ProgressDialog(Component parent, int updatePeriod, boolean hasCancel, boolean paintText, String message, String note, final LongTask task)
    {
        m_UpdatePeriod=updatePeriod;
        if(task!=null)
        {
            m_WorkingThread=new Thread(new Runnable()
                {
                    public void run()
                    {
                        task.run(ProgressDialog.this);
                    }
                });
            // The worker runs one priority step below the thread that built the dialog.
            m_WorkingThread.setPriority(m_WorkingThread.getPriority()-1);
        }
        m_NoteText=note;
        Object[] cancelOption=new Object[1];
        if(hasCancel)
        {
            // The button takes the look-and-feel's standard cancel text, so it matches the labels
            // of other option panes.
            String cancelText=UIManager.getString("OptionPane.cancelButtonText");
            JButton cancelButton=new JButton(cancelText);
            cancelButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        // The button only raises this flag. It does not close the dialog, so the
                        // task must notice canceled() and return.
                        m_Canceled=true;
                    }
                });
            cancelOption[0]=cancelButton;
        }
        else
        {
            // An empty label stands in as the only option, so the pane shows no buttons at all.
            cancelOption[0]=new JLabel();
        }
        m_ProgressBar=new JProgressBar();
        m_ProgressBar.setMinimum(0);
        m_ProgressBar.setMaximum(100);
        m_ProgressBar.setValue(0);
        m_ProgressBar.setIndeterminate(true);
        m_ProgressBar.setStringPainted(paintText);
        m_ProgressBar.setString("");
        if(note!=null)
            m_NoteLabel=new JLabel(note);
        // m_NoteLabel is null when no note was given, and the pane then shows just the bar.
        JOptionPane pane=new JOptionPane(new Object[]{m_NoteLabel, m_ProgressBar}, 
                                                       JOptionPane.INFORMATION_MESSAGE,
                                                       JOptionPane.DEFAULT_OPTION, null,
                                                       cancelOption, null);
        // With a period of zero or less, no timer is created, so updateProgress is never
        // scheduled.
        if(m_UpdatePeriod>0)
        {
            m_Timer=new javax.swing.Timer(updatePeriod, new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        updateProgress();
                    }
                });
            m_Timer.start();
        }
        m_Dialog=pane.createDialog(parent, message);
        // Closing the window goes through close(), which also stops the timer, instead of hiding
        // the dialog directly.
        m_Dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        m_Dialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                close();
            }
            
        });
        // The timer is started before this call, so its ticks are dispatched by the modal dialog's
        // own event loop while the constructor waits here.
        m_Dialog.setVisible(true); // blocks until user brings dialog down...
    }

    /**
     * Stopping the timer first prevents further ticks from calling updateProgress. The visibility
     * change itself is queued to the event thread, so this method may be called from the worker.
     */
    public void setVisible(final boolean v)
    {
        if(m_Timer!=null && !v)
            m_Timer.stop();        
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                m_Dialog.setVisible(v);
            }
        });
    }
    
    public void close()
    {
        setVisible(false);
    }

    public boolean canceled()
    {
        return m_Canceled;
    }

    /**
     * Demo that reports progress cycling from 0 to 999 with a matching note, until ten million
     * steps are done or cancel is pressed.
     */
    public static void testIt(Component frame)
    {
        new ProgressDialog(frame, 100, true, false, "Message", null, new ProgressDialog.LongTask()
                                                         {
                                                         public void run(ProgressDialog dialog)
                                                         {
                                                             boolean b=true;
                                                             int i=0;
                                                             while(i<10000000 && !dialog.canceled())
                                                             {
                                                                 i++;
                                                                 dialog.setProgress(i%1000);
                                                                 dialog.setNote("Note "+i%1000);
                                                             }
                                                         }
                                                         });
    }
}
