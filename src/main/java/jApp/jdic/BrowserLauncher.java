/*
 * Hands a URL to the host's browser: through java.awt.Desktop where it can browse, else through
 * xdg-open.
 */
package jApp.jdic;

import java.awt.Desktop;
import java.net.URI;

public class BrowserLauncher
{
    public static void displayURL(String url) throws Exception
    {
        if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
            Desktop.getDesktop().browse(new URI(url));
        else
            new ProcessBuilder("xdg-open", url).start();
    }
}
