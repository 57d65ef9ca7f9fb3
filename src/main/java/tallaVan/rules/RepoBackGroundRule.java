/*
 * Moves the selected background image so that two of its reference points land on two drawing
 * reference points. A uniform scale and a rotation come from the two point pairs; the image is
 * then translated, rotated, scaled and translated again, between undo notifications.
 */
package tallaVan.rules;

import jApp.Point2d;
import jApp.TransformFactory;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.elements.BackGroundImage;

public class RepoBackGroundRule  extends InsertShapeRule implements ArgTypes
{
	public RepoBackGroundRule()
	{
	
	}//---

	public void solve(boolean tentative)
	{

     Point2d p1=solver.getArgPoint2d("enter back ground ref point 1");
     Point2d p2=solver.getArgPoint2d("ref point ");
     Point2d p3=solver.getArgPoint2d("drawing ref point 1");
     Point2d p4=solver.getArgPoint2d("ref point 2");
	 solver.argsDone();
     if(!tentative)
     {
      BackGroundImage image=m_Document.m_BackgroundImagesDialog.selectedBackGroundImage;

	  // aboutToChange must come before the first transform and hasChanged after the last, so that
	  // undo covers all four steps.
	  m_Document.getShapeSpace().getUndoer().aboutToChange(image);

      //compute required match-transformation
      double scale=p3.distance(p4)/p1.distance(p2);
      double rotate=GeoMath.angle(p3,p4)-GeoMath.angle(p1,p2);

      // p1 is moved to the origin first so that rotation and scaling pivot on it, then the result
      // is moved onto p3. E.g. reference distances 2 and 4 give a scale of 2.
      image.transform(TransformFactory.getTranslateInstance(new Point2d(0,0).substract(p1)));
      image.transform(TransformFactory.getRotateInstance(rotate));
      image.transform(TransformFactory.getScaleInstance(scale,scale));
      image.transform(TransformFactory.getTranslateInstance(p3));
	  m_Document.getShapeSpace().getUndoer().hasChanged(image);  
      m_Document.markDirty("Reposition Back Ground Image");
     }

	}//-----

}
