/*
 * Mirrors the selection through one point, as a half-turn rotation about it.
 */
package tallaVan.rules;

import jApp.Point2d;
import jApp.Transform2d;
import jApp.TransformFactory;

import tallaVan.ArgTypes;

public class PointMirrorRule extends TransformRule implements ArgTypes 
{
	public void solve(boolean tentative)
	{
		Point2d p=solver.getArgPoint2d("enter mirror point");
		solver.argsDone();
		boolean duplicate=getOption("duplicate",this);
		Transform2d t= 
				TransformFactory.getRotateInstance(Math.PI,
						p.x,p.y);
		// The transform is set before the tentative check so previews show the mirrored result;
		// "duplicate" is handed to applyTransform on commit.
		this.setTransform(t);
		if (!tentative)
		{
			applyTransform(duplicate);
			m_Document.markDirty("Point Mirror Selection");
		}
	}
}
