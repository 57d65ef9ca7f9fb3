/*
 * Removes one vertex from a picked polyline. The vertex is the one whose index matches the pick
 * point, and paint marks it with an icon. Lines with fewer than three points are rejected, and line
 * is cleared so paint draws nothing.
 */
package tallaVan.rules;

import jApp.DocumentView;

import tallaVan.ArgTypes;
import tallaVan.ColoredImage;
import tallaVan.DraftRule;
import tallaVan.RuleArgDetails;
import tallaVan.elements.LineShape;
import tallaVan.icons.Icons;

import java.awt.Graphics2D;

public class VertexMinusRule extends DraftRule {
    private RuleArgDetails details = new RuleArgDetails();
    private LineShape line;
    private int vertex, segment;

    private static ColoredImage icon = new ColoredImage(Icons.class.getResourceAsStream("vertexminus.gif"));

    public VertexMinusRule() {
    }

    public void solve(boolean tentative) {
        line = solver.getArgLine(ArgTypes.PICK_SHAPE, "pick line", details);
        solver.argsDone();

        // Setting line to null here also turns off paint's icon for rejected or missing picks.
        if ((line == null) || (line.getPointCount() < 3)) {
            line = null;
            return;
        }

        vertex = line.getPointIndex(details.point);
        segment = line.getSegmentIndex(details.point);
        if (!tentative) {
            // The removal happens only on commit, and vertex is the index getPointIndex returned
            // for the pick point.
            line.removePoint(vertex);
            m_Document.markDirty("Remove Vertex");
        }
    }

    public void paint(Graphics2D g2, DocumentView view) {
        if (line != null) DocumentView.paintIcon(view, line.getPoint(vertex), icon.getImage(), -9, -9);
    }
}
