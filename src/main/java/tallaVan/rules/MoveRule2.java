/*
 * Moves the selection by horizontal and vertical amounts entered in user coordinates, turning them
 * into a world-space translation. A non-tentative solve applies it, marks the document dirty and
 * fires the select action.
 */
package tallaVan.rules;

import jApp.Point2d;
import jApp.TransformFactory;

import tallaVan.ArgTypes;
import tallaVan.elements.CoordinateSystem;

import java.awt.event.ActionEvent;

/***************************************************
 * MoveRule2 -- moves shapes horizontal and vertical
 ***************************************************/
public class MoveRule2 extends TransformRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        double dH = solver.getArgHorizontal("horizontal move");
        double dV = solver.getArgVertical("vertical move");
        solver.argsDone();
        
        CoordinateSystem ucs = m_Document.getCoordinateSystem();
        // Mapping both the offset and the UCS origin to world coordinates and subtracting cancels
        // the origin shift and keeps only the axis rotation. For example, with a UCS rotated a
        // quarter turn, a horizontal move of 1 becomes a world step along the Y axis.
        Point2d p1 = ucs.toWCS(new Point2d(dH, dV));
        Point2d p0 = ucs.toWCS(new Point2d(0.0, 0.0));
        Point2d delta = p1.substract(p0);
        
        setTransform(TransformFactory.getTranslateInstance(delta.x, delta.y));
        
        if (!tentative)
        {
            applyTransform(false);
            m_Document.markDirty("Move Selection");
            m_Document.m_RuleSolver.m_SelectAction.actionPerformed(new ActionEvent(this, 0, null));
        }
    } 
}
