/*
 * Holds a background picture by file name, together with a visibility switch and a placement
 * transform, and only the name, flag and transform are serialized. The image is loaded lazily in
 * paint, with the name resolved against the given document file, and is drawn through the
 * transform. When loading fails, an error message is drawn in place of the image.
 */
package tallaVan.elements;

import jApp.PathUtils;
import jApp.Transform2d;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.File;
import java.io.Serializable;

import javax.swing.ImageIcon;

public class BackGroundImage implements Serializable
{ static final long serialVersionUID = 1L;
  private String  	m_FileName="";
  private boolean  	m_Visible=true;
  private Transform2d m_Transform=new Transform2d();
  private transient Image  m_Image=null;

  public void resetTransform()
   { m_Transform=new Transform2d();
   }

  public BackGroundImage( String fileName )
   { m_FileName=fileName;
   }

  /**
   * preConcatenate applies t after the existing placement, so successive transforms accumulate in
   * call order.
   */
  public void transform( Transform2d t )
   { m_Transform.preConcatenate(t);
   }

  public String getFileName(){ return m_FileName; }
  public void setFileName(String fileName){ m_FileName=fileName;  m_Image=null; }
  public boolean isVisible() { return m_Visible;}
  public void setVisible(boolean v) { m_Visible=v; }
  public Transform2d getTransform() { return m_Transform; }

  private void loadImage( File f )
   { try {
      		String fn=m_FileName;
            if ( f!=null )
              fn=PathUtils.convertToAbsolute(m_FileName, f.getAbsolutePath());
            m_Image = new ImageIcon(fn).getImage();
         }
        catch (Exception er) { m_Image=null;}
   }

  public void paint(File file, Graphics2D g )
   { if ( m_Visible)
      { try {
         if ( m_Image==null )
             loadImage( file );
            if ( m_Image!=null )
             g.drawImage( m_Image, m_Transform, null);
         } catch ( OutOfMemoryError e ) { m_Image=null; }
        
         if ( m_Image==null )
          {
            g.setFont( new Font( "SansSerif", Font.BOLD, 18 ));
            g.drawString( "Draw Over Image '"+m_FileName+"' failed to load.", 0, 20);
            System.out.println( ("Failed to load."));
          }
         else
            m_Image=null;
      }
   }


}
