/*
 * Adds optional markers at both ends of a stroked primitive. An Arrow turns a tip point and a
 * direction point into a cached triangular path, while a Dash instead caches two crossing line
 * segments. Subclasses call cacheIt with their end geometry. paint2 runs the base painting first,
 * then fills and outlines whatever markers have been cached.
 */
package tallaVan.elements;

import jApp.Point2d;

import tallaVan.RenderContext;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.io.Serializable;

public abstract class ArrowedShape extends PrimitiveShape implements Serializable
{
 static final long serialVersionUID = 1L;


    public static class Arrow implements Serializable
     { static final long serialVersionUID = 1L;
       public Arrow( double l, double w )
        { m_HalfWidth=w/2d;
          m_Length=l;
        }

       /**
        * The path is transient, so it is null after deserialization until cacheIt runs again, and
        * paint2 skips a null path for that reason.
        */
       transient GeneralPath m_Arrow;

       public double  m_HalfWidth;
       public double  m_Length;

       protected final void cacheIt( Point2d p1, Point2d p2 )
        { cacheIt(p1.x, p1.y, p2.x, p2.y);
        }

       /**
        * The direction is normalised to unit length. The tip sits at (x1,y1), and the two base
        * corners lie m_Length along the direction and m_HalfWidth to either side. For example,
        * from (0,0) toward (1,0) with length 4 and width 2, the corners are (4,1) and (4,-1).
        */
       public void cacheIt( double x1, double y1, double x2, double y2 )
        {
          double x=x1;
          double y=y1;

          double dx=x2-x1;
          double dy=y2-y1;

          double invLength=1/Math.sqrt(dx*dx+dy*dy);
          dx*=invLength;
          dy*=invLength;

          double dxL= dx*m_Length;
          double dyL= dy*m_Length;
          double dxW= -dy*m_HalfWidth;
          double dyW= dx*m_HalfWidth;

         GeneralPath p =new GeneralPath( GeneralPath.WIND_EVEN_ODD, 3);
         p.moveTo((float)(x), (float)(y));
         p.lineTo((float)(x+dxL+dxW), (float)(y+dyL+dyW));
         p.lineTo((float)(x+dxL-dxW), (float)(y+dyL-dyW));
         p.closePath();
         m_Arrow=p;
        }



   }

  public static class Dash extends Arrow implements Serializable
   { static final long serialVersionUID = 1L;
     public Dash( double l, double w )
      { super(l,w);
      }

     public final void cacheIt( double x1, double y1, double x2, double y2 )
      {
        double x=x1;
        double y=y1;

        double dx=x2-x1;
        double dy=y2-y1;

        double invLength=1/Math.sqrt(dx*dx+dy*dy);
        dx*=invLength;
        dy*=invLength;

        double dxL= dx*m_Length;
        double dyL= dy*m_Length;
        // Both offsets use m_Length, so the width is ignored. With direction (1,0) and length 2,
        // the first stroke runs from (2,0) to (-2,0) along the line, and the second runs
        // diagonally from (2,2) to (-2,-2) across the end point.
        double dxW= -dy*m_Length;
        double dyW= dx*m_Length;

       GeneralPath p =new GeneralPath( GeneralPath.WIND_EVEN_ODD, 3);
       p.moveTo((float)(x+dxL), (float)(y+dyL));
       p.lineTo((float)(x-dxL), (float)(y-dyL));
       p.moveTo((float)(x+dxL+dxW), (float)(y+dyL+dyW));
       p.lineTo((float)(x-dxL-dxW), (float)(y-dyL-dyW));
       p.closePath();
       m_Arrow=p;
      }
   }

    protected Arrow     m_Arrow1;
    protected Arrow     m_Arrow2;

    @Override
    public void validate(ShapeSpace ss) 
     { super.validate(ss);
     }

    @Override
  public void paint2(Graphics2D g, RenderContext hints )
   {
      super.paint2(g, hints);
       if  ( m_Arrow1!=null && m_Arrow1.m_Arrow!=null)
        {
          g.fill(m_Arrow1.m_Arrow);
          g.draw(m_Arrow1.m_Arrow);
        }
       if  ( m_Arrow2!=null && m_Arrow2.m_Arrow!=null)
        {
          g.fill(m_Arrow2.m_Arrow);
          g.draw(m_Arrow2.m_Arrow);
        }
   }

    public ArrowedShape( LineStyle lineStyle )
     { super( lineStyle );
     }

    public void setArrow1( Arrow a )
     { m_Arrow1=a;
       shapeChanged();
     }

    public void setArrow2( Arrow a )
     { m_Arrow2=a;
       shapeChanged();
     }

   }
