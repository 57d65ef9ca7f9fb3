/*
 * Enumerates the point kinds a Segment records in its type field.
 */
package tallaVan.elements;

public enum SegmentType {
    CONTROL_POINT,
    LINEAR_SEGMENT,
    QUADRATIC_SEGMENT,
    CUBIC_SEGMENT,
    SPLINE_SEGMENT;
    static final long        serialVersionUID = 1;
}
