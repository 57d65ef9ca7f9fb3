/*
 * Stands in for the system clipboard: every data call is passed straight to the shared system
 * clipboard, but flavor listeners are kept in a local list and notified by this class.
 * Notifications come from three places: this object's own setContents, the loss of ownership of
 * contents it placed, and an optional daemon timer that runs the flavor check on the event thread.
 * fireFlavorsChanged also records the current flavors in m_Flavors, and isFlavorsChanged compares
 * against that record.
 */
package jApp;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/** forwards everything to system clipboard, but dispatches flavor events 
    to its own listeners...
*/

class ProxyClipboard extends Clipboard
{
    /**
     * Static, so every proxy forwards to the same system clipboard. It is fetched by the first
     * instance created.
     */
    private static Clipboard m_SystemClipboard;
    
    ProxyClipboard()
    {
        // Clipboard's constructor needs a name, so the system clipboard's name is reused.
        super(Toolkit.getDefaultToolkit().getSystemClipboard().getName());
        if(m_SystemClipboard==null)
            m_SystemClipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
    }
    
    @Override
    public synchronized void addFlavorListener(FlavorListener listener)
    {
        // Listeners go into the local list, not onto the system clipboard, so only
        // fireFlavorsChanged reaches them.
        m_Listeners.add(listener);
    }

    @Override
    public DataFlavor[] getAvailableDataFlavors()
    {
        return m_SystemClipboard.getAvailableDataFlavors();
    }

    @Override
    public synchronized Transferable getContents(Object requestor)
    {
        return m_SystemClipboard.getContents(requestor);
    }

    @Override
    public Object getData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
        return m_SystemClipboard.getData(flavor);
    }

    @Override
    public boolean isDataFlavorAvailable(DataFlavor flavor)
    {
        return m_SystemClipboard.isDataFlavorAvailable(flavor);
    }

    @Override
    public synchronized void removeFlavorListener(FlavorListener listener)
    {
        m_Listeners.remove(listener);
    }

    @Override
    public synchronized FlavorListener[] getFlavorListeners()
    {
        return m_Listeners.toArray(new FlavorListener[0]);
    }

    @Override
    public String getName()
    {
        return m_SystemClipboard.getName();
    }

    @Override
    public synchronized void setContents(Transferable contents, ClipboardOwner owner)
    {
        final ClipboardOwner realOwner=owner;
        // The caller's owner is wrapped, so that losing ownership both informs that owner (if any)
        // and notifies this proxy's listeners.
        m_SystemClipboard.setContents(contents,
                                      new ClipboardOwner()
                                          {
                                            public void lostOwnership(Clipboard clipboard, Transferable contents) 
                                            {
                                                if(realOwner!=null)
                                                    realOwner.lostOwnership(clipboard, contents);
                                                fireFlavorsChanged();
                                            }
                                          });
        fireFlavorsChanged();
    }
    
    /**
     * Each listener gets its own event, with the system clipboard as source. Flavors are
     * snapshotted after notification, for the next comparison.
     */
    void fireFlavorsChanged()
    {
        // a copy, as a listener may remove itself meanwhile
        for(FlavorListener listener: getFlavorListeners())
            listener.flavorsChanged(new FlavorEvent(m_SystemClipboard));
        m_Flavors=m_SystemClipboard.getAvailableDataFlavors();

    }
    
    boolean isFlavorsChanged()
    {
        DataFlavor[] current=m_SystemClipboard.getAvailableDataFlavors();
        boolean changed=false;
        // A missing snapshot or a different number of flavors counts as a change.
        if(m_Flavors!=null && current.length==m_Flavors.length)
        {
            for(int i=0;i<m_Flavors.length;i++)
            {
                if(!current[i].equals(m_Flavors[i]))
                    return true;
            }
            m_Flavors=current;
            return false;
        }
        changed=true;
        return true;
    }
    
    void startClipboardDaemon(final int period)
    {
        // Uses a daemon timer thread, so polling does not keep the JVM alive. The first check runs
        // after one period, then every period milliseconds. Each tick hands the check to the event
        // thread, so listeners are always called there.
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask()
                       {
                           @Override
                           public void run()
                           {
                               SwingUtilities.invokeLater(new Runnable()
                                                          {
                                                          public void run()
                                                              {
                                                              if(isFlavorsChanged())
                                                                   fireFlavorsChanged();
                                                              }
                                                          });
                           }   
                       }, period, period);
    }
    
    private DataFlavor[] m_Flavors;
    private LinkedList<FlavorListener> m_Listeners= new LinkedList<FlavorListener>();
}
