/*
 * Marks a shape that can bound an area: its outline can be joined into a closed path.
 */
package tallaVan;

public interface AreaBoundaryInterface
{
}
