package jApp;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.time.Duration;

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
}
