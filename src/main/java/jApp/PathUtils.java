/*
 * File name helpers.
 */
package jApp;

import java.io.File;

public class PathUtils
{
  /**
   * Resolves a relative path against the folder of base, a file's path; an absolute path is
   * returned as it is.
   */
  public static String convertToAbsolute( String path, String base )
   { File f=new File(path);
     if ( f.isAbsolute() || base==null ) return path;
     File dir=new File(base).getParentFile();
     return new File(dir, path).getPath();
   }
}
