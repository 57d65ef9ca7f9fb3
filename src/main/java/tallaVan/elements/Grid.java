/*
 * A named rectangular grid: origin, angle (counterclockwise on screen, like a UCS rotation) and
 * the spacing along its two axes, in drawing units. snap gives the nearest grid point.
 */
package tallaVan.elements;

import jApp.Point2d;

import java.io.Serializable;

public class Grid implements Serializable
{ static final long serialVersionUID = 1L;
  private String m_Name;
  private CoordinateSystem m_Axes=new CoordinateSystem("");
  private double m_DX, m_DY;

  public Grid( String name, double dx, double dy )
   { m_Name=name;
     m_DX=dx;
     m_DY=dy;
   }

  public String getName() { return m_Name; }
  public void setName( String n ) { m_Name=n; }
  public double getDX() { return m_DX; }
  public double getDY() { return m_DY; }

  public void setSpacing( double dx, double dy )
   { m_DX=dx;
     m_DY=dy;
   }

  public Point2d getOrigin() { return m_Axes.getOrigin(); }
  public double getAngle() { return m_Axes.getRotation(); }

  public void setOrigin( Point2d p, double angle )
   { CoordinateSystem axes=new CoordinateSystem("");
     axes.setOrigin(p);
     axes.setRotation(angle);
     m_Axes=axes;
   }

  /**
   * Grid coordinates (in spacing units) of a drawing point, and back.
   */
  public Point2d toGrid( Point2d p )
   { Point2d g=m_Axes.toUCS(p);
     return new Point2d(g.x/m_DX, g.y/m_DY);
   }

  public Point2d fromGrid( Point2d g ) { return m_Axes.toWCS(new Point2d(g.x*m_DX, g.y*m_DY)); }

  public Point2d snap( Point2d p )
   { Point2d g=toGrid(p);
     return fromGrid(new Point2d(Math.rint(g.x), Math.rint(g.y)));
   }

  @Override
  public String toString() { return m_Name; }
}
