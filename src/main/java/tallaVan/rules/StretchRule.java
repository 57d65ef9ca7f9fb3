/*
 * Moves one handle of shapes by the vector between two entered points. initStretch names the shape
 * to preview and the handle index, and solve computes delta from the points. On commit, solve
 * moves that same handle index on every selected shape. paint draws a moved clone, so previews
 * never change the document.
 */
package tallaVan.rules;

import jApp.DocumentView;
import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.DraftRule;
import tallaVan.Func;
import tallaVan.RenderContext;
import tallaVan.elements.DraftShape;

import java.awt.Graphics2D;
import java.util.Iterator;

public class StretchRule extends DraftRule implements ArgTypes {
    private Point2d delta = new Point2d();
    private int handle;
    private DraftShape shape;

    public StretchRule() {
    }

    /**
     * Must run before paint can show a preview; delta is reset so a stale offset from an earlier
     * stretch is not drawn.
     */
    public void initStretch(DraftShape shape, int handle) {
        this.shape = shape;
        this.handle = handle;
        this.delta = new Point2d();
    }

    public void paint(Graphics2D g, DocumentView view) {
        super.paint(g, view);
        if (shape != null) {
            // The clone takes the preview transform; the real shape changes only in solve when not
            // tentative.
            DraftShape cloned = (DraftShape) shape.clone();
            applyTransform(cloned);
            cloned.paint(g, RenderContext.AS_HILITED, null);
        }
    }

    /**
     * Copies the handle array and replaces only the chosen handle with its moved position. An
     * index at or beyond the handle count leaves the shape unchanged.
     */
    protected void applyTransform(DraftShape shape) {
        Point2d[] oldh = shape.getHandles();
        Point2d[] newh = new Point2d[oldh.length];
        System.arraycopy(oldh, 0, newh, 0, oldh.length);
        if (handle < newh.length) {
            newh[handle] = Func.move(oldh[handle], delta);
            shape.setHandles(newh, handle);
        }
    }

    public void solve(boolean tentative) {
        DraftShape shape;
        Point2d p0;
        Point2d p;
        Iterator i;

        p0 = solver.getArgPoint2d("enter stretch from point");
        p = solver.getArgPoint2d("to point");
        solver.argsDone();

        // delta is kept in the field so paint and applyTransform use the latest points even during
        // tentative passes.
        delta = Func.delta(p0, p);

        if (!tentative) {
            i = m_Document.getSelection().listIterator();
            while (i.hasNext()) {
                shape = (DraftShape) i.next();
                applyTransform(shape);
            }
            m_Document.markDirty("Stretch Selection");
        }
    }
};
