/*
 * Inserts a text primitive at an entered base point and rotates it by an entered line angle about
 * that point. The primitive is rebuilt from the editor's current one on every pass, but paint
 * draws nothing, so there is no preview. On commit the text is inserted and given to the editor,
 * then positioned and rotated.
 */
package tallaVan.rules;

import jApp.DocumentView;
import jApp.Point2d;
import jApp.TransformFactory;

import tallaVan.ArgTypes;
import tallaVan.DraftRule;
import tallaVan.elements.TextPrimitive;

import java.awt.Graphics2D;

public class TextRule2 extends DraftRule implements ArgTypes {
    private Point2d p;
    TextPrimitive text;

    public TextRule2() {
    }

    public void solve(boolean tentative) {

        p = solver.getArgPoint2d("enter base point");
        double angle = solver.getArgAngle("line angle");
        solver.argsDone();

        text = new TextPrimitive(p, m_Document.m_TextEditor.getTextPrimitive());

        if (!tentative) {
            m_Document.insertNewShape("Insert text", text);
            m_Document.m_TextEditor.edit(text);
            // Position and rotation are applied after insertion and after the editor receives the
            // primitive, in this order.
            text.setPosition(p);
            text.transform(TransformFactory.getRotateInstance(angle, p), false);
        }
    }

    public void paint(Graphics2D g, DocumentView view) {
    }
}
