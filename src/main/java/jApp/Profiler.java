/*
 * Marks the sections of PerformanceKey; nothing reads their times, so none are kept.
 */
package jApp;

class Profiler
{ static void start( PerformanceKey key ) {}

  static void stop( PerformanceKey key ) {}
}
