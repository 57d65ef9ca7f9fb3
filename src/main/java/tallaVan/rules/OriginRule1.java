/*
 * Sets the user coordinate system's origin and X-axis angle from entered values, changing the
 * document only on a non-tentative solve.
 */
package tallaVan.rules;

import tallaVan.ArgTypes;
import tallaVan.elements.CoordinateSystem;

public class OriginRule1 extends OriginRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        m_Origin = solver.getArgPoint2d("enter new origin");
        // The stored rotation is the negated entered angle, the same sign used by OriginRule2.
        m_Rotation = -solver.getArgAngle("X-axis angle");
        solver.argsDone();
        
        if (!tentative)
        {
            CoordinateSystem ucs = m_Document.getCoordinateSystem();
            // Both setters sit between aboutToChange and hasChanged so the undoer records the
            // whole UCS change as one step.
            m_Document.getShapeSpace().getUndoer().aboutToChange(ucs);
            ucs.setOrigin(m_Origin);
            ucs.setRotation(m_Rotation);
            m_Document.getShapeSpace().getUndoer().hasChanged(ucs);
            m_Document.markDirty("New Origin");
        }
   }
}
