/*
 * Cuts a polyline in two at a picked interior vertex. One new line takes the points up to and
 * including the vertex, and the other takes the points from the vertex on, so both share that
 * point. The original is then removed from the document.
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

public class VertexSplitRule extends DraftRule {
    private RuleArgDetails details = new RuleArgDetails();
    private LineShape line;
    private int vertex;

    private static ColoredImage icon = new ColoredImage(Icons.class.getResourceAsStream("vertexsplit.gif"));

    public VertexSplitRule() {
    }

    public void solve(boolean tentative) {
        line = solver.getArgLine(ArgTypes.PICK_SHAPE, "pick line", details);

        solver.argsDone();

        if (line != null) {
            vertex = line.getPointIndex(details.point);
            // Only interior vertices qualify. With four points, indices 1 and 2 are accepted, but
            // 0 and 3 clear line, which ends solve and hides the icon.
            if ((vertex <= 0) || (vertex >= line.getPointCount() - 1)) line = null;
        }

        if (line == null) return;

        if (!tentative) {
            LineShape l1, l2;
            l1 = new LineShape(line.getLineStyle());
            // Example: points 0..3 with vertex 2 give l1 = points 0,1,2 and l2 = points 2,3.
            for (int i = 0; i <= vertex; i++) l1.addPoint(line.getPoint(i));
            m_Document.insertAfter(l1, line, null);

            l2 = new LineShape(line.getLineStyle());
            for (int i = vertex; i < line.getPointCount(); i++) l2.addPoint(line.getPoint(i));
            m_Document.insertAfter(l2, line, null);

            // Removed only after both halves are inserted after it, so the original serves as
            // their insertion anchor.
            m_Document.remove(line);
            m_Document.markDirty("Split At Vertex");
        }
    }

    public void paint(Graphics2D g2, DocumentView view) {
        if (line != null) DocumentView.paintIcon(view, line.getPoint(vertex), icon.getImage(), -9, -9);
    }
}
