/*
 * An axis-aligned, serializable rectangle stored as its minimum corner (x1, y1) and maximum corner
 * (x2, y2). The coordinate and point constructors sort the corners with min and max. The
 * Rectangle2D constructor takes x and y as the minimum corner and adds width and height without
 * sorting. A rectangle is empty unless it has positive extent on both axes, so a single point is
 * empty. The union methods return new instances and treat an empty rectangle as having no area to
 * keep; only a union with a point keeps a point or segment rectangle.
 */
package jApp;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class Rectangle2d implements Serializable {
    static final long serialVersionUID=1;
    
    public double x1;
    public double y1;
    public double x2;
    public double y2;

    public Rectangle2d(Rectangle2d r)
    {
        x1=r.x1;
        y1=r.y1;
        x2=r.x2;
        y2=r.y2;
    }

    public Rectangle2D.Double asRectangle2D()
    {
        if(empty())
            return new Rectangle2D.Double(x1, y1, 0, 0);
        else
            return new Rectangle2D.Double(x1, y1, x2-x1, y2-y1);
    }

    /**
     * Inverted, so it holds no point and the first union gives what is added.
     */
    public Rectangle2d()
    {
        x1=y1=Double.POSITIVE_INFINITY;
        x2=y2=Double.NEGATIVE_INFINITY;
    }

    /**
     * A negative width or height gives x2 < x1 or y2 < y1, which empty() reports as empty.
     */
    public Rectangle2d(Rectangle2D r)
    {
        x1=r.getX();
        y1=r.getY();
        x2=x1+r.getWidth();
        y2=y1+r.getHeight();
    }

    public Rectangle2d(double x1, double y1, double x2, double y2)
    {
        this.x1=Math.min(x1, x2);
        this.y1=Math.min(y1, y2);
        this.x2=Math.max(x1, x2);
        this.y2=Math.max(y1, y2);
    }

    public Rectangle2d(Point2d p1, Point2d p2)
    {
        x1=Math.min(p1.x, p2.x);
        y1=Math.min(p1.y, p2.y);
        x2=Math.max(p1.x, p2.x);
        y2=Math.max(p1.y, p2.y);
    }

    @Override
    public String toString()
    {
        return "[ " + (new Point2d(x1, y1)) + " , " + (new Point2d(x2, y2)) + " ]";
    }

    /**
     * Zero extent counts as empty, so (5,5,5,5) is empty even though it marks a point.
     */
    public boolean empty()
    {
        if(x1 >= x2 || y1 >= y2)
            return true;
        return false;
    }

    public double getX()
    {
        return x1;
    }

    public double getY()
    {
        return y1;
    }

    public double getWidth()
    {
        return x2-x1;
    }

    public double getHeight()
    {
        return y2-y1;
    }

    /**
     * This does not check for emptiness: (0,0,0,0) united with (5,5) gives (0,0,5,5).
     */
    public Rectangle2d union(double x, double y)
    {
        return new Rectangle2d(Math.min(x1, x), Math.min(y1, y), Math.max(x2, x), Math.max(y2, y));
    }

    public Rectangle2d union(Point2d p)
    {
        double x=p.x;
        double y=p.y;
        // An inverted rectangle is replaced by the point itself. A point or segment rectangle, such
        // as (5,5,5,5), is empty too but grows, so that the union of several points bounds them all.
        if(x1>x2 || y1>y2)
            return new Rectangle2d(x, y, x, y);
        return new Rectangle2d(Math.min(x1, x), Math.min(y1, y), Math.max(x2, x), Math.max(y2, y));
    }

    public Rectangle2d union(Rectangle2d r)
    {
        if(r==null)return this;
        if(this.empty())return r;
        if(r.empty())return this;
        return new Rectangle2d(Math.min(x1, r.x1), Math.min(y1, r.y1), Math.max(x2, r.x2), Math.max(y2, r.y2));
    }
}
