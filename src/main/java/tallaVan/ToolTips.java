/*
 * The tool tip texts, read from tooltips.properties beside this class; a key without a text is
 * shown as it is.
 */
package tallaVan;

import java.io.InputStream;
import java.util.Properties;

public class ToolTips
{
  private static Properties m_Tips=new Properties();

  static
   { try ( InputStream in=ToolTips.class.getResourceAsStream("tooltips.properties") )
      { if ( in!=null ) m_Tips.load(in);
      }
     catch ( java.io.IOException e ) { e.printStackTrace(); }
   }

  public static String getToolTip( String key ) { return m_Tips.getProperty(key, key); }
}
