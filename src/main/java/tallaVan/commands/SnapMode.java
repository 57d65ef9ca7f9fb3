/*
 * What a shape offers to snap to: its end and corner points, or its center.
 */
package tallaVan.commands;

public enum SnapMode
{
  SNAP_TO_END,
  SNAP_TO_CENTER
}
