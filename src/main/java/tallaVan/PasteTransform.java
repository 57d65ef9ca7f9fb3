/*
 * Where the paste tools put their copies. The clip's reference point is at (0,0), so copy i is
 * turned by the pre-rotation about (0,0) and then carried to its place: p[0] (mode 0); n points
 * from p[0] to p[1] (0x20); n points on an arc about p[0] from p[1] toward p[2], turned with the
 * arc (8); an n x m grid from p[0] whose last column is at p[1] and last row at p[2] (0x40).
 */
package tallaVan;

import jApp.Point2d;
import jApp.Transform2d;

public class PasteTransform
{
  private int m_N, m_M, m_Mode;
  private Point2d[] m_P;
  private double m_PreRotation;
  private double m_Step; // angle between copies on the arc

  public PasteTransform( int n, int m, Point2d[] p, int mode, boolean clockwise, double prerotation )
   { m_N=n;
     m_M=m;
     m_P=p;
     m_Mode=mode;
     m_PreRotation=prerotation;
     if ( (mode&8)!=0 )
      { // the sweep from p[1] to p[2] in [0, 2pi), positive angles turning clockwise on screen
        double a=GeoMath.angle(p[0], p[2])-GeoMath.angle(p[0], p[1]);
        if ( !clockwise ) a=-a;
        a-=2*Math.PI*Math.floor(a/(2*Math.PI));
        // an end on the start asks for a full circle
        if ( a<1e-9 || a>2*Math.PI-1e-9 ) a=2*Math.PI*(n-1)/n;
        m_Step=n<2 ? 0 : (clockwise ? a : -a)/(n-1);
      }
   }

  public Transform2d getInstanceTransform( int i )
   { Transform2d t=new Transform2d();
     Point2d p=m_P[0];
     if ( (m_Mode&0x20)!=0 ) p=along(m_P[0], m_P[1], i, m_N);
     else if ( (m_Mode&0x40)!=0 )
       p=along(m_P[0], m_P[1], i%m_N, m_N).add(along(new Point2d(), m_P[2].substract(m_P[0]), i/m_N, m_M));
     else if ( (m_Mode&8)!=0 )
      { t.rotate(i*m_Step, m_P[0].x, m_P[0].y);
        p=m_P[1];
      }
     t.translate(p.x, p.y);
     t.rotate(m_PreRotation);
     return t;
   }

  // point i of n spread evenly from a to b
  private static Point2d along( Point2d a, Point2d b, int i, int n )
   { return n<2 ? a : a.add(b.substract(a).scale((double)i/(n-1)));
   }
}
