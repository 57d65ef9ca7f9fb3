/*
 * A Variable holding a Double kept within [min, max].
 */
package jApp;

public class DoubleVariable extends Variable
{ private double m_Min, m_Max;

  public DoubleVariable( double value, double min, double max )
   { super(value);
     m_Min=min;
     m_Max=max;
   }

  public void setValue( double v )
   { setValue((Object)Math.max(m_Min, Math.min(m_Max, v)));
   }

  public double doubleValue() { return ((Double)getValue()).doubleValue(); }
}
