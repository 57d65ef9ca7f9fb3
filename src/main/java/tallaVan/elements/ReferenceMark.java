/*
 * Represents one non-printing reference point in the drawing, shown on screen as an icon and
 * optionally flagged temporary. The constructor and every edit path (setHandles, transform)
 * replace the position and then call shapeChanged, which rebuilds the bounds the base class keeps,
 * so any new mutator must follow the same order. Both handles and the snap point resolve to the
 * one position, so dragging either handle or snapping lands on the same spot.
 */
package tallaVan.elements;

import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Transform2d;

import tallaVan.ColoredImage;
import tallaVan.DraftDocument;
import tallaVan.RenderContext;
import tallaVan.commands.SnapMode;
import tallaVan.icons.Icons;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.io.Serializable;

public final class ReferenceMark extends PrimitiveShape implements Serializable {
    static final long serialVersionUID = 2L;

    private Point2d m_Position = new Point2d();
    private boolean m_Temporary = false;

    /**
     * Shared identity matrix, swapped in while painting so the icon is drawn in device pixels
     * rather than drawing units.
     */
    private static AffineTransform m_UnityMatirx = new AffineTransform();
    private static ColoredImage m_Icon;

    static {
        // Loaded once for the class from a resource beside Icons; every mark paints this same
        // image.
        m_Icon = new ColoredImage(Icons.class.getResourceAsStream("refmarkicon.gif"));
    }

    @Override
    public void writeXMLoutput(PrintWriter out, String tab) {
        // Attributes written by the superclass come before the temporary flag, and the position
        // follows as a nested element one indent deeper.
        out.print(tab + "<refmark");
        tab += "   ";
        super.writeXMLoutput(out, tab);
        out.print(" temporary='" + m_Temporary + "'");
        out.println(">");

        writeXMLoutput_Point2d(out, tab, "position", m_Position);

        out.println(tab + "</refmark>");
    }

    public boolean isTemp() {
        return m_Temporary;
    }

    public Point2d getPoint() {
        return m_Position;
    }

    /**
     * The hint is ignored; the centre is always the position.
     */
    public Point2d getCenter(Point2d hint) {
        return m_Position;
    }

    /**
     * Marks are never printed, and shapeChanged must run after the position is set so the bounds
     * match it.
     */
    public ReferenceMark(Point2d p, boolean temp) {
        super(null);
        m_Position = new Point2d(p);
        m_Printable = false;
        m_Temporary = temp;
        shapeChanged();
    }

    public Point2d getPos() {
        return m_Position;
    }

    @Override
    public void paint2(Graphics2D g2, RenderContext hints) {
        // Nothing is drawn while printing. Otherwise the position is mapped to device coordinates
        // with the current transform, the transform is reset to identity so the icon keeps its
        // pixel size at any zoom, the image is placed 8 pixels up and left of that point, and the
        // saved transform is restored for the shapes painted next.
        if (hints.m_Printing)
            return;
        AffineTransform save = g2.getTransform();
        Point2D tp = save.transform(new Point2D.Double(m_Position.x, m_Position.y), null);
        g2.setTransform(m_UnityMatirx);
        g2.drawImage(m_Icon.getImage(), Transform2d.getTranslateInstance(tp.getX() - 8, tp.getY() - 8), null);
        g2.setTransform(save);
    }

    @Override
    protected void shapeChanged() {
        super.shapeChanged();
        final double w = 1.0;
        // Bounds reach 1 unit each way: a mark at (5, 3) spans x 4 to 6 and y 2 to 4.
        m_MinX = m_Position.x - w;
        m_MaxX = m_Position.x + w;
        m_MinY = m_Position.y - w;
        m_MaxY = m_Position.y + w;
    }

    @Override
    public void setHandles(Point2d[] p, int which) {
        aboutToChange(this);
        // A negative index falls back to the first handle; both handles hold the same point, so
        // either one moves the mark.
        if (which < 0)
            which = 0;
        m_Position = new Point2d(p[which]);
        shapeChanged();
        hasChanged(this);
    }

    @Override
    public Point2d[] getHandles() {
        // Both entries are the live position object, not two separate points.
        Point2d t[] = new Point2d[2];
        t[0] = m_Position;
        t[1] = m_Position;
        return t;
    }

    @Override
    public Point2d snapToPoint(SnapMode mode, Point2d ucs, CoordinateSystem cs, boolean ctrl) {
        // Snapping always yields the mark's own position in the coordinate system's user
        // coordinates; mode, cursor point and ctrl play no part.
        return cs.toUCS(m_Position);
    }

    @Override
    public Rectangle2d getExtents(Transform2d tform) {
        // Min and max of one point give a zero-size rectangle: a mark mapped to (10, 20) yields
        // corners (10, 20) and (10, 20).
        Point2d tp = tform.transform(m_Position, null);
        double tx1 = tp.x;
        double ty1 = tp.y;
        double tx2 = tp.x;
        double ty2 = tp.y;
        double x = Math.min(tx1, tx2);
        double y = Math.min(ty1, ty2);
        final double w = Math.max(tx1, tx2) - x;
        final double h = Math.max(ty1, ty2) - y;
        return new Rectangle2d(x, y, x + w, y + h);
    }

    @Override
    public String getName() {
        return "Ref Point";
    }

    @Override
    public void transform(Transform2d tform, boolean quick) {
        // A quick transform skips the undo brackets but still rebuilds the bounds.
        if (!quick)
            aboutToChange(this);
        m_Position = tform.transform(m_Position);
        shapeChanged();
        if (!quick)
            hasChanged(this);
    }

    @Override
    public String getInfo(DraftDocument document, boolean verbose) {
        if (verbose) {
            return super.getInfo(document, verbose) + "Position " + formatPosition(document, m_Position) + "\n";
        }
        else {
            return "P " + formatPosition(document, m_Position) + "\n";
        }
    }

    public Shape getShape() {
        return null;
    }

    @Override
    public Shape getOutline() {
        // A square 0.002 units wide centred on the position, e.g. (4.999, 2.999) to (5.001, 3.001)
        // for a mark at (5, 3).
        final double r = 1 / 1000.0;
        final double r2 = 2 * r;
        return new Rectangle2D.Double(m_Position.x - r, m_Position.y - r, r2, r2);
    }


}
