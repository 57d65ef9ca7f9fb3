/*
 * The code sections whose time the Profiler sums up.
 */
package jApp;

enum PerformanceKey
{
  CREATE_REGEN_BUFFER,
  REGENERATE_BUFFER
}
