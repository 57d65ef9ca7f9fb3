/*
 * Anchor for the icon resources that lie beside this class.
 */
package tallaVan.icons;

public class Icons
{
  public static Class<?> clss=Icons.class;
}
