/*
 * Point helpers for moving and stretching: the offset between two points and a point moved by
 * such an offset.
 */
package tallaVan;

import jApp.Point2d;

public class Func
{
    public static Point2d delta( Point2d p0, Point2d p1 )
     { return p1.substract(p0);
     }

    public static Point2d move( Point2d p, Point2d delta )
     { return p.add(delta);
     }
}
