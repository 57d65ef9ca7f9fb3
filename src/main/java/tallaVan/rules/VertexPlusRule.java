/*
 * Inserts a new vertex into a picked polyline. The new point goes after the start of the segment
 * nearest the pick point. A new LineShape is built on every pass so paint can preview it in blue,
 * and on commit it takes the original's place in the document. The closed-path state is carried
 * over.
 */
package tallaVan.rules;

import jApp.DocumentView;
import jApp.Point2d;

import tallaVan.ArgTypes;
import tallaVan.ColoredImage;
import tallaVan.DraftRule;
import tallaVan.RenderContext;
import tallaVan.RuleArgDetails;
import tallaVan.elements.LineShape;
import tallaVan.icons.Icons;

import java.awt.Color;
import java.awt.Graphics2D;

public class VertexPlusRule extends DraftRule {
    private RuleArgDetails details = new RuleArgDetails();
    private LineShape line, newLine;
    private int vertex, segment;
    Point2d point;

    private static ColoredImage icon = new ColoredImage(Icons.class.getResourceAsStream("vertexplus.gif"));

    public VertexPlusRule() {
    }

    public void solve(boolean tentative) {
        line = solver.getArgLine(ArgTypes.PICK_SHAPE, "pick line", details);
        point = solver.getArgPoint2d("enter point");
        solver.argsDone();
        // A missing line or point leaves newLine from the last pass unchanged, so paint may still
        // show that preview.
        if ((line == null) || (point == null)) return;

        vertex = line.getPointIndex(details.point);
        segment = line.getSegmentIndex(details.point);

        newLine = new LineShape(line.getLineStyle());
        // Copies points 0..segment, then the new point, then the rest. Example: A,B,C with segment
        // 1 becomes A,B,P,C.
        for (int i = 0; i <= segment; i++) newLine.addPoint(line.getPoint(i));
        newLine.addPoint(point);
        for (int i = segment + 1; i < line.getPointCount(); i++) newLine.addPoint(line.getPoint(i));
        if (line.isClosedPath()) newLine.closePolyline();

        if (!tentative) {
            // The new line is inserted right after the original before the original is removed, so
            // it keeps its place among the shapes.
            m_Document.insertAfter(newLine, line, null);
            m_Document.remove(line);
            m_Document.markDirty("Add Vertex");
        }
    }

    public void paint(Graphics2D g2, DocumentView view) {
        if (newLine != null && point != null) {
            DocumentView.paintIcon(view, point, icon.getImage(), -9, -9);
            newLine.paint2(g2, new RenderContext(Color.blue, false, true, true, null, false));
        }
    }
}
