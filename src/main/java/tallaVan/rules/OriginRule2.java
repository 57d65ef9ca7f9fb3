/*
 * Sets the user origin from one point and the X-axis direction from a second point on that axis.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.elements.CoordinateSystem;

public class OriginRule2 extends OriginRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        m_Origin = solver.getArgPoint2d("enter new origin");
        Point2d p2 = solver.getArgPoint2d("point on X-axis");
        solver.argsDone();
        
        // The rotation is minus the direction angle from the new origin to the axis point. Only
        // its direction matters, not its distance.
        m_Rotation = -GeoMath.angle(m_Origin, p2);
        
        if (!tentative)
        {
            CoordinateSystem ucs = m_Document.getCoordinateSystem();
            // Bracketing the two setters with the undoer's calls lets the origin and rotation
            // change be undone together.
            m_Document.getShapeSpace().getUndoer().aboutToChange(ucs);
            ucs.setOrigin(m_Origin);
            ucs.setRotation(m_Rotation);
            m_Document.getShapeSpace().getUndoer().hasChanged(ucs);
            m_Document.markDirty("New Origin");
        }
    }
}
