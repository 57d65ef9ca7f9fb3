/*
 * Draws a DocumentView into an off-screen VolatileImage, either on its own background thread or
 * when regenerate is called directly. requestRegen sets m_NeedRegen and wakes run, which loops
 * through waitRequest and regenerate. On success the loop asks the view to repaint; on failure it
 * sleeps 100 ms and tries again. m_Lock keeps the buffer from being redrawn while a reader holds
 * it through lockRegenBuffer and releaseRegenBuffer.
 */
package jApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.VolatileImage;
import java.util.ConcurrentModificationException;

class Regenerator implements Runnable
{
    

    private static Font smallfont= new Font("Helvetica", Font.PLAIN, 9);

    private boolean reallocate=false;

    private static java.lang.Runtime m_Runtime=java.lang.Runtime.getRuntime();

    Regenerator(DocumentView v, boolean background)
    {
        m_NeedRegen=false;
        m_Reset=false;
        m_View=v;
        if(background)
        {
            m_Thread=new Thread(this);
            m_Thread.setDaemon(true);
            int priority=m_Thread.getPriority()-1;
            priority=Math.min(Thread.MAX_PRIORITY, priority); // is this available?
            m_Thread.setPriority(priority);
            m_Thread.start();
        }
    }

    /**
     * Holds this object's monitor only while waiting for a request, so a requestRegen call does
     * not wait for a regeneration or the 100 ms sleep in progress.
     */
    public void run()
    {
        while(true)
        {
            waitRequest();
            if(regenerate())
                requestRepaint();
            else
                try
                {
                    Thread.currentThread();
                    Thread.sleep(100);
                }
                catch(InterruptedException ie){}
        }
    }

    synchronized void requestRegen()
    {
        m_RequestTime=System.nanoTime();
        m_NeedRegen=true;
        // Without a background thread, a request only triggers a repaint.
        if(m_Thread==null)
            requestRepaint();
        notifyAll();
    }

    boolean needRegen()
    {
        return m_NeedRegen;
    }

    private synchronized void waitRequest()
    {
        try
        {
            if(!m_NeedRegen)
                wait();
        }
        catch(InterruptedException ie)
        {}
    }

    private void requestRepaint()
    {
        m_View.repaint();
    }

    /**
     * Returns null when m_Lock.lock() does not succeed or there is no buffer yet; otherwise the
     * caller must call releaseRegenBuffer.
     */
    VolatileImage lockRegenBuffer()
    {
        if(m_Lock.lock())
        {
            if(m_RegenBuffer!=null)
                return m_RegenBuffer;
            m_Lock.release();
        }
        return null;
    }

    void releaseRegenBuffer()
    {
        m_Lock.release();
    }

    /**
     * Only sets a flag; the buffer is replaced on the next regenerate.
     */
    public void disposeRegenBuffer()
    {
        reallocate=true;
    }

    boolean regenerate()
    {
        boolean ok = true;
        m_Lock.lockAndWait();
        // cleared before drawing, so that a request made meanwhile is kept for the next round
        m_NeedRegen=false;
        try
        {
            final Rectangle r=m_View.getBounds();
            if(r.width>0 && r.height>0)
            {
                // A new buffer is created when none exists, after disposeRegenBuffer, when
                // validation against the view's graphics configuration reports IMAGE_INCOMPATIBLE,
                // or when the buffer size no longer matches the view.
                boolean recreate = (m_RegenBuffer==null) || reallocate;
                reallocate=false;

                if(!recreate)
                    recreate = m_RegenBuffer.validate(m_View.getGraphicsConfiguration()) == VolatileImage.IMAGE_INCOMPATIBLE;
                if(!recreate)
                    recreate = m_RegenBuffer.getWidth() != m_View.getWidth() || m_RegenBuffer.getHeight() != m_View.getHeight();
                if(recreate)
                {
                    Profiler.start(PerformanceKey.CREATE_REGEN_BUFFER);
                    m_RegenBuffer=m_View.createVolatileImage(r.width, r.height);
                    Profiler.stop(PerformanceKey.CREATE_REGEN_BUFFER);
                }

                Graphics2D g=(Graphics2D)m_RegenBuffer.getGraphics();

                AffineTransform original=g.getTransform();

                m_View.setViewCanvasHints(g);
                
                final long startTime=System.currentTimeMillis();

                {
                    // regen
                    g.setColor(m_View.getViewBackground());
                    g.fillRect(0, 0, m_RegenBuffer.getWidth(), m_RegenBuffer.getHeight());
                    m_View.updateViewTransform();
                    g.setTransform(m_View.getViewTransform());
                    Profiler.start(PerformanceKey.REGENERATE_BUFFER);
                    m_View.regen(g);
                    Profiler.stop(PerformanceKey.REGENERATE_BUFFER);
                }

                final long endTime=System.currentTimeMillis();

                // The original transform is restored so the overlay is drawn in device pixels at
                // (1,8). It reports draw time in milliseconds and free and total heap in
                // kilobytes, each divided by 1024.
                g.setTransform(original);
                g.setFont(smallfont);
                g.setColor(Color.GRAY);
                g.drawString("redraw "+(endTime-startTime)+" ms / "+m_Runtime.freeMemory()/1024+" / "+m_Runtime.totalMemory()/1024+" kB", 1, 8);
                g.dispose();
            }
        }
        catch(ConcurrentModificationException cme)
        {
            System.out.println("REGEN: ConcurrentModificationException");
            // A ConcurrentModificationException leaves m_NeedRegen set, so run sleeps and retries.
            // Other exceptions are logged and count as success.
            ok=false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            System.out.println("Regenerator Exception " + e.getMessage());
        }
        // Released on every path, since both exception types are caught above.
        m_Lock.release();
        if(!ok)
            m_NeedRegen=true;
        return ok;
    }

    private DocumentView m_View;
    private VolatileImage m_RegenBuffer;
    // lock for isolation of m_RegenBuffer:
    private Lock m_Lock= new Lock();
    private Thread m_Thread;
    private long m_RequestTime;
    private volatile boolean m_NeedRegen;
    private boolean m_Reset;


 

}
