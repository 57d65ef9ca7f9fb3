/*
 * An image read from a resource stream, as painted over the drawing by marks and rule previews.
 */
package tallaVan;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class ColoredImage
{ private Image m_Image;

  public ColoredImage( InputStream in )
   { try
      { m_Image=ImageIO.read(in);
        in.close();
      }
     catch ( IOException e ) { e.printStackTrace(); }
     if ( m_Image==null )
       m_Image=new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
   }

  public Image getImage() { return m_Image; }
}
