/*
 * Moves the selection by the vector between two entered points. A non-tentative solve applies the
 * translation without duplicating, marks the document dirty and then fires the solver's select
 * action.
 */
package tallaVan.rules;

import jApp.Point2d;
import jApp.TransformFactory;

import tallaVan.ArgTypes;
import tallaVan.Func;

import java.awt.event.ActionEvent;

public class MoveRule1 extends TransformRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        Point2d p0 = solver.getArgPoint2d("enter move from point");
        Point2d p = solver.getArgPoint2d("to point");
        solver.argsDone();
        Point2d delta = Func.delta(p0, p);
        setTransform(TransformFactory.getTranslateInstance(delta.x, delta.y));
        if (!tentative)
        {
            applyTransform(false);
            m_Document.markDirty("Move Selection");
            // Calls the select action directly with a synthetic event whose source is this rule.
            m_Document.m_RuleSolver.m_SelectAction.actionPerformed(new ActionEvent(this, 0, null));
        }
    }
}
