/*
 * Base for rules that set a new user origin. Subclasses fill m_Origin and m_Rotation while
 * solving, and paint previews an origin icon there once an origin exists.
 */
package tallaVan.rules;

import jApp.DocumentView;
import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DraftRule;
import tallaVan.DraftView;
import tallaVan.elements.CoordinateSystem;

import java.awt.Graphics2D;

public class OriginRule extends DraftRule implements ArgTypes
{
    protected Point2d m_Origin;
    protected double m_Rotation;

    @Override
    public void paint(Graphics2D g, DocumentView view)
    {
        if (m_Origin != null)
        {
            CoordinateSystem ucs = m_Document.getCoordinateSystem();
            // The last argument tells the icon whether the current system's handedness is 0.
            CoordinateSystem.paintOriginIcon((DraftView)view, null, m_Origin, m_Rotation, ucs.getHandedness() == 0);
        }
    }
}
