/*
 * Sums the time spent in each PerformanceKey section, in nanoseconds.
 */
package jApp;

import java.util.EnumMap;

class Profiler
{ private static EnumMap<PerformanceKey, Long> m_Start=new EnumMap<PerformanceKey, Long>(PerformanceKey.class);
  private static EnumMap<PerformanceKey, Long> m_Total=new EnumMap<PerformanceKey, Long>(PerformanceKey.class);

  static synchronized void start( PerformanceKey key )
   { m_Start.put(key, System.nanoTime());
   }

  static synchronized void stop( PerformanceKey key )
   { Long t0=m_Start.remove(key);
     if ( t0!=null )
       m_Total.merge(key, System.nanoTime()-t0, Long::sum);
   }

}
