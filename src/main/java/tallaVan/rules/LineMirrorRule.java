/*
 * Mirrors the selection across a picked line segment, using the segment's first point and
 * direction as the axis. When the duplicate option is set, the mirrored copy is added alongside
 * the originals. Nothing is changed until a non-tentative solve, which also marks the document
 * dirty.
 */
package tallaVan.rules;

import jApp.Point2d;
import jApp.Transform2d;
import jApp.TransformFactory;

import tallaVan.ArgTypes;
import tallaVan.GeoMath;
import tallaVan.RuleArgDetails;
import tallaVan.elements.LineShape;

public class LineMirrorRule extends TransformRule implements ArgTypes
{
    @Override
    public void solve(boolean tentative)
    {
        RuleArgDetails details = new RuleArgDetails();
        LineShape line = solver.getArgLine(PICK_SHAPE, "pick mirror line", details);
        solver.argsDone();
        boolean duplicate = getOption("duplicate", this);
        
        GeoMath.Line ls = line.getSegment(details.segment);
        Point2d p = ls.getP1();
        double a = GeoMath.angle(p, ls.getP2());
        
        // Steps in call order: move the axis point to the origin, rotate the axis onto X, flip Y,
        // rotate back, then move back.
        Transform2d t = TransformFactory.getTranslateInstance(-p.x, -p.y);
        t.preConcatenate(TransformFactory.getRotateInstance(-a));
        t.preConcatenate(TransformFactory.getScaleInstance(1.0, -1.0));
        t.preConcatenate(TransformFactory.getRotateInstance(a));
        t.preConcatenate(TransformFactory.getTranslateInstance(p.x, p.y));
        setTransform(t);

        if (!tentative)
        {
            applyTransform(duplicate);
            m_Document.markDirty("Line Mirror Selection");
        }
    }
}
