package tallaVan.rules;

import jApp.Point2d;
import jApp.TransformFactory;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;

/*
rotates the selection about a center point by the angle from a start point to an end point
*/

public class RotateRule1 extends TransformRule implements ArgTypes
{
 private Point2d p0;
 private Point2d p1;
 private Point2d p2;

 public RotateRule1()
 {
 }//----

 public void solve(boolean tentative)
 {
  p0=solver.getArgPoint2d("enter rotation center");
  p1=solver.getArgPoint2d("start point");
  p2=solver.getArgPoint2d("end point");
  solver.argsDone();

  double startAngle=GeoMath.angle(p0,p1);
  // Rotation from the angle of p1 to the angle of p2 about p0; the false argument selects the arc
  // direction used by arcAngle.
  double delta=GeoMath.arcAngle(startAngle,GeoMath.angle(p0,p2),false);
  // Only the angles of p1 and p2 count; their distances from p0 make no difference.
  setTransform(TransformFactory.getRotateInstance(delta,p0.x,p0.y));
  if(!tentative)
  {
   applyTransform(false);
   m_Document.markDirty("Rotate Selection");
  }  
 }//----

}//----
