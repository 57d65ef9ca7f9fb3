/*
 * Loads the plug-ins installed beside the program: every jar in the folder "plugins" next to the
 * program's jar names its class in its manifest (attribute Plugin-Class); that class is created
 * with the document and the window. Without the folder nothing is loaded.
 */
package tallaVan.plugins;

import tallaVan.DraftDocument;
import tallaVan.DraftWindow;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;

public class Plugins
{
  public Plugins( DraftDocument doc, DraftWindow window )
   { File[] jars=getFolder().listFiles((d, n) -> n.endsWith(".jar"));
     if ( jars==null ) return;
     for ( File f : jars )
      { try ( JarFile jar=new JarFile(f) )
         { String name=jar.getManifest().getMainAttributes().getValue("Plugin-Class");
           ClassLoader loader=new URLClassLoader(new URL[] { f.toURI().toURL() }, Plugins.class.getClassLoader());
           loader.loadClass(name).getConstructor(DraftDocument.class, DraftWindow.class).newInstance(doc, window);
         }
        catch ( Exception e ) { System.out.println("Plug-in "+f.getName()+" not loaded: "+e); }
      }
   }

  static File getFolder()
   { try
      { File p=new File(Plugins.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        return new File(p.getParentFile(), "plugins");
      }
     catch ( Exception e ) { return new File("plugins"); }
   }
}
