/*
 * Subclasses pick a reference shape, store it in selectedShape so paint highlights it, and call
 * rescale with a pivot and a factor. rescale always sets the transform, but commits it and marks
 * the document dirty only on a non-tentative solve.
 */
package tallaVan.rules;

import jApp.Point2d;
import jApp.Transform2d;
import jApp.TransformFactory;

import tallaVan.ArgTypes;
import tallaVan.RenderContext;
import tallaVan.elements.PrimitiveShape;

import java.awt.Graphics2D;

/*
base rescale rule: scales x and y uniformly around a given point
*/

public class RescaleRule extends TransformRule implements ArgTypes
{
 protected PrimitiveShape selectedShape;
 
 public RescaleRule()
 {
 }//----
 
 public void paint(Graphics2D g)
 {
  if(selectedShape!=null)
   selectedShape.paint(g,RenderContext.AS_HILITED,null);
 }//---
	
 protected void rescale(Point2d p, double scale, boolean tentative)
 {
  // Moving p to the origin, scaling, and moving back keeps p fixed. E.g. with p=(1,1) and scale 2,
  // (2,1) maps to (3,1).
  Transform2d t=TransformFactory.getTranslateInstance(-p.x,-p.y);
  t.preConcatenate(TransformFactory.getScaleInstance(scale,scale));
  t.preConcatenate(TransformFactory.getTranslateInstance(p.x,p.y));
  setTransform(t);
    if(!tentative)
    {
     applyTransform(false);
	 m_Document.markDirty("Rescale Selection");
    }

 }//------

}//----
