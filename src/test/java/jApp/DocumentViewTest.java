/*
 * Tests DocumentView's buffered repaint with anonymous subclasses whose transform is the identity
 * and whose document and overlay painting does nothing or blocks. The first test paints on an
 * image's Graphics with no frame, requests a regeneration and paints again. The second shows the
 * view in a frame, holds paintDocument on one latch until the other is released, and checks that a
 * second regen request still returns.
 */
package jApp;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class DocumentViewTest
{
    @Test
    void paintBeforeTheFirstRegenerationLeavesTheBufferFree()
    {
        DocumentView v=new DocumentView(false)
        {
            protected AffineTransform computeViewTransform() { return new AffineTransform(); }
            protected void paintDocument( Graphics2D g ) {}
            protected void paintOverlay( Graphics2D g ) {}
        };
        Graphics g=new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();
        v.paintComponent(g);
        v.requestRegen();
        // a split view's first paint comes before its buffer exists
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> v.paintComponent(g));
    }

    @Test
    void requestsDoNotWaitForARegenerationInProgress() throws Exception
    {
        CountDownLatch drawing=new CountDownLatch(1), done=new CountDownLatch(1);
        DocumentView v=new DocumentView(true)
        {
            protected AffineTransform computeViewTransform() { return new AffineTransform(); }
            protected void paintDocument( Graphics2D g )
            {
                drawing.countDown();
                // An interrupt only ends the wait, so paintDocument then returns.
                try { done.await(); } catch ( InterruptedException e ) {}
            }
            protected void paintOverlay( Graphics2D g ) {}
        };
        JFrame f=new JFrame();
        f.add(v);
        f.setSize(100, 100);
        f.setVisible(true);
        try
        {
            v.requestRegen();
            // drawing reaches zero only once paintDocument runs, so the regeneration is known to
            // be in progress before the next request.
            assertTrue(drawing.await(5, TimeUnit.SECONDS));
            // The preemptive timeout runs the request on another thread and fails after two
            // seconds if it blocks behind the held regeneration.
            assertTimeoutPreemptively(Duration.ofSeconds(2), () -> v.requestRegen());
        }
        finally
        {
            // The latch is released before the frame is disposed, so the blocked paint can finish
            // even when an assertion failed.
            done.countDown();
            f.dispose();
        }
    }
}
