/*
 * Rotates the selection about an entered center by an entered angle, applying it and marking the
 * document dirty only on a non-tentative solve.
 */
package tallaVan.rules;

import jApp.Point2d;
import jApp.TransformFactory;

import tallaVan.ArgTypes;

public class RotateRule2 extends TransformRule implements ArgTypes
{
 private Point2d p0;
 private Point2d p;

 public RotateRule2()
 {
 }//----

 public void solve(boolean tentative)
 {
  p0=solver.getArgPoint2d("enter rotation center");
  double delta=solver.getArgDeltaAngle("rotation angle");
  solver.argsDone();

  setTransform(TransformFactory.getRotateInstance(delta,p0.x,p0.y));
  if(!tentative)
  {
   applyTransform(false);
   m_Document.markDirty("Rotate Selection");
  }  
 }//----

}//----
