/*
 * Static factories for the Transform2d instances the rules and shapes use.
 */
package jApp;

/**
 * Each factory returns a new Transform2d built by Transform2d's own factories, so callers get its
 * Point2d transform methods.
 */
public class TransformFactory
{
  public static Transform2d getTranslateInstance( double dx, double dy ) { return Transform2d.getTranslateInstance(dx, dy); }
  /**
   * The Point2d overloads read the point's x and y, so a null point throws NullPointerException.
   */
  public static Transform2d getTranslateInstance( Point2d d ) { return Transform2d.getTranslateInstance(d.x, d.y); }
  public static Transform2d getRotateInstance( double theta ) { return Transform2d.getRotateInstance(theta); }
  public static Transform2d getRotateInstance( double theta, double x, double y ) { return Transform2d.getRotateInstance(theta, x, y); }
  /**
   * Rotates by theta radians about p, as AffineTransform's rotation about a point does.
   */
  public static Transform2d getRotateInstance( double theta, Point2d p ) { return Transform2d.getRotateInstance(theta, p.x, p.y); }
  public static Transform2d getScaleInstance( double sx, double sy ) { return Transform2d.getScaleInstance(sx, sy); }
}
