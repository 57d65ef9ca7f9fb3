/*
 * Where a shape was picked: the pick point, the segment of a line nearest to it, and the order
 * number, the place the argument was entered in (1 = first).
 */
package tallaVan;

import jApp.Point2d;

public class RuleArgDetails
{
  public Point2d point;
  public int segment;
  public int orderNo;

  public RuleArgDetails() {}

  void copyFrom( RuleArgDetails d )
   { point=d.point;
     segment=d.segment;
     orderNo=d.orderNo;
   }
}
