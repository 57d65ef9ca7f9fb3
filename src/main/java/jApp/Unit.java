/*
 * A unit of length, angle or ratio. Values inside the program are in points (1/72 inch), radians
 * and plain factors; convertFrom turns a value given in this unit into the inner one and
 * convertTo turns it back.
 */
package jApp;

import java.io.Serializable;

public class Unit implements Serializable
{ static final long serialVersionUID = 1L;
  public static Unit POINT=new Unit("pt", 1d);
  public static Unit MM=new Unit("mm", 72d/25.4);
  public static Unit CM=new Unit("cm", 720d/25.4);
  public static Unit M=new Unit("m", 72000d/25.4);
  public static Unit INCH=new Unit("in", 72d);
  public static Unit DEG=new Unit("°", Math.PI/180d);
  public static Unit RAD=new Unit("rad", 1d);
  public static Unit PERCENT=new Unit("%", 0.01);

  private String m_Name;
  private double m_Factor;

  private Unit( String name, double factor )
   { m_Name=name;
     m_Factor=factor;
   }

  public double convertFrom( double v ) { return v*m_Factor; }
  public double convertTo( double v ) { return v/m_Factor; }
  public String getName() { return m_Name; }

  @Override
  public boolean equals( Object o )
   { return o instanceof Unit && ((Unit)o).m_Name.equals(m_Name);
   }

  @Override
  public int hashCode() { return m_Name.hashCode(); }

  @Override
  public String toString() { return m_Name; }
}
