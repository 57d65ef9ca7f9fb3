/*
 * Places a new text primitive at an entered base point, optionally rotated by an entered baseline
 * angle. The rotation is about that base point. In enter-text-first mode the primitive is built on
 * every pass so paint can preview it, and commit inserts it. Otherwise it is created only on
 * commit from the editor's current primitive, and the editor is then opened on it. The field is
 * cleared after each insert, so the next placement starts fresh.
 */
package tallaVan.rules;

import jApp.DocumentView;
import jApp.Point2d;
import jApp.TransformFactory;

import tallaVan.ArgTypes;
import tallaVan.DraftRule;
import tallaVan.dialogs.ConfigParameters;
import tallaVan.elements.TextPrimitive;

import java.awt.Graphics2D;

import javax.swing.SwingUtilities;

public class TextRule1 extends DraftRule implements ArgTypes {
    private Point2d m_Position;
    private double m_Angle;
    private boolean m_AngleMode;
    private TextPrimitive m_NewTextPrimitive;


    /**
     * Deferred with invokeLater so the editor opens after the current event handling and solve
     * have finished.
     */
    private void openEditor(final TextPrimitive text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_Document.m_TextEditor.edit(text);
            }
        });
    }

    public TextRule1(boolean angleMode) {
        m_AngleMode = angleMode;
    }

    public void solve(boolean tentative) {
        m_Position = solver.getArgPoint2d("enter base point");
        // the text tool's "angle" option (Space) asks for the baseline angle too
        boolean angleMode = m_AngleMode || getOption("angle", this);
        if (angleMode) m_Angle = solver.getArgAngle("baseline angle");
        solver.argsDone();

        if (ConfigParameters.enterTextFirstMode()) {
            m_NewTextPrimitive = new TextPrimitive(m_Position, m_Document.m_TextEditor.getTextPrimitive());
            if (angleMode) m_NewTextPrimitive.transform(TransformFactory.getRotateInstance(m_Angle, m_Position), false);
        }
        if (!tentative) {
            // Null here means enter-text-first mode is off, so the text is built now and handed to
            // the editor after insertion.
            if (m_NewTextPrimitive == null) {
                m_NewTextPrimitive = new TextPrimitive(m_Position, m_Document.m_TextEditor.getTextPrimitive());
                if (angleMode) m_NewTextPrimitive.transform(TransformFactory.getRotateInstance(m_Angle, m_Position), false);
                openEditor(m_NewTextPrimitive);
            }
            m_Document.insertNewShape("Insert Text", m_NewTextPrimitive);
            // Clearing stops paint from drawing the inserted text as a preview and forces a new
            // primitive next time.
            m_NewTextPrimitive = null;
        }
    }

    public void paint(Graphics2D g, DocumentView view) {
        // Paints only in enter-text-first mode, because only that mode builds the primitive during
        // tentative passes.
        if (ConfigParameters.enterTextFirstMode()) {
            if (m_NewTextPrimitive != null)
                m_NewTextPrimitive.paint(g, m_Document.getAsNewContext(), null);
        }
    }
}
