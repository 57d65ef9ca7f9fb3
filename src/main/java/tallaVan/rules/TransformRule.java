/*
 * Base class for rules that apply one Transform2d to the current selection. Subclasses call
 * setTransform, and paint previews the selection and a feedback outline through it. applyTransform
 * commits it to each selected shape or to inserted clones, then rebuilds the selection from the
 * results. The feedback area and key shape are cached per view, and init clears all state for the
 * next use.
 */
package tallaVan.rules;

import jApp.DocumentView;
import jApp.Selection;
import jApp.Transform2d;

import tallaVan.ArgTypes;
import tallaVan.DraftRule;
import tallaVan.ShapeSelection;
import tallaVan.elements.DraftShape;
import tallaVan.elements.LineStyle;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class TransformRule extends DraftRule implements ArgTypes {
    private Transform2d m_Transform;
    private DraftShape m_FeedbackShape;
    private DocumentView m_FeedbackView;
    private Area m_FeedbackArea;

    protected TransformRule() {
    }

    /**
     * Until this is called, paint draws no preview and applyTransform would pass a null transform
     * to each shape.
     */
    protected void setTransform(Transform2d tfm) {
        m_Transform = tfm;
    }

    /**
     * With clone true, copies are inserted and transformed, and the selection ends up holding only
     * the copies while the originals stay unchanged.
     */
    protected void applyTransform(boolean clone) {
        Selection selection = m_Document.getSelection();

        // The selection is copied first because it is cleared and refilled inside the loop below,
        // which would otherwise disturb its own iterator.
        LinkedList shapes = new LinkedList();

        DraftShape shape;
        for (Iterator selectionIterator = ((ShapeSelection) selection).listIterator(); selectionIterator.hasNext(); ) {
            shapes.add(selectionIterator.next());
        }

        selection.clear();

        for (Iterator shapeIterator = shapes.listIterator(); shapeIterator.hasNext(); ) {
            shape = (DraftShape) shapeIterator.next();
            if (clone) {
                shape = (DraftShape) shape.clone();
                m_Document.insertNewShape(null, shape);
            }
            shape.transform(m_Transform, false);
            selection.add(shape);
        }

        // One change event after the whole batch, not one per shape.
        selection.fireSelectionChangedEvent();
    }

    /**
     * Recomputes the feedback area and key shape only when the view differs from the cached one.
     */
    private void updateFeedbackStateVariables(DocumentView view) {
        if (m_FeedbackView != view) {
            m_FeedbackView = view;
            m_FeedbackArea = m_Document.getShapeSpace().getFeedbackArea(view, m_Document.getSelection().listIterator());
            m_FeedbackShape = m_Document.getShapeSpace().getKeyShape();
        }
    }

    public void init() {
        super.init();
        m_FeedbackView = null;
        m_FeedbackShape = null;
        m_FeedbackArea = null;
        m_Transform = null;
    }

    public void paint(Graphics2D g2, DocumentView view) {
        // Refreshes the cache for the focused view, or on the first paint after init.
        if (view.hasMouseFocus() || (m_FeedbackView == null)) updateFeedbackStateVariables(view);

        AffineTransform save = g2.getTransform();
        if (m_Transform != null) {
            g2.transform(m_Transform);
            LineStyle.setBoxBorderPen(g2);
            if (m_FeedbackArea != null) g2.draw(m_FeedbackArea);
            m_Document.getSelection().paint(g2);
        }
        // Restores the graphics transform so later painting is not drawn transformed.
        g2.setTransform(save);
    }
}
