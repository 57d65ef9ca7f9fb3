/*
 * Holds one point of a primitive as plain x and y coordinates plus its SegmentType, built either
 * from another segment or from a point and a type.
 */
package tallaVan.elements;

import jApp.Point2d;

import java.io.Serializable;

/**
 * <p>A single point of a geometric primitive, stored as (x, y, type).
 */
public final class Segment implements Serializable {
    static final long        serialVersionUID = 1;
    double         x,y;
    SegmentType    type;

    public Segment(Segment other) {
        x = other.x;
        y = other.y;
        type = other.type;
    }
    public Segment(Point2d p, SegmentType type) {
        x = p.x;
        y = p.y;
        this.type = type;
    }
    public Point2d asPoint2d() {
        return new Point2d(x,y);
    }
}
