/*
 * Gathers draft shapes under one element, holding the children in a ShapeList it owns and a set of
 * reference points that serve as its handles and snap targets. Most operations recurse: painting,
 * validation, layer moves, cache clearing and XML output walk the children in list order, while
 * transforms move both the children and the reference points. Adding through add or insertAfter,
 * and every transform, ends in shapeChanged, which recomputes a cached outline from the combined
 * extents of children and reference points; the cache is transient and is rebuilt on first use
 * after deserialization.
 */
package tallaVan.elements;

import jApp.Point2d;
import jApp.Rectangle2d;
import jApp.Transform2d;
import jApp.TransformFactory;

import tallaVan.DraftDocument;
import tallaVan.Func;
import tallaVan.GeoMath;
import tallaVan.RenderContext;
import tallaVan.commands.SnapMode;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * This class represents a group of draft objects.
 */
public class ShapeGroup extends DraftShape implements Serializable, Iterable<DraftShape> {
    static final long serialVersionUID = 1;

    public ShapeList m_Shapes = new ShapeList(this);

    /**
     * Handle and snap points. Both constructors make slot 0 repeat the first reference or hold a
     * fresh point, so the array is empty only when the group was built from a null reference.
     */
    public Point2d[] m_ReferencePoints;

    private transient Shape m_Outline; // cached shape from getExtents

    @Override
    public void moveToSpace(ShapeSpace space) {
        super.moveToSpace(space);
        ListIterator i = m_Shapes.listIterator();
        while (i.hasNext()){
            ((DraftShape)i.next()).moveToSpace(space);
        }
    }

    public ShapeList getShapes() {
        return m_Shapes;
    }

    @Override
    public String getInfo(DraftDocument document, boolean verbose) {
        if (verbose) {
            String t = super.getInfo(document, verbose);
            // Verbose output lists at most the first 20 reference points, each prefixed by its
            // index.
            for (int i = 0; i < Math.min(20, m_ReferencePoints.length); i++) {
                t += "[" + i + "] " + formatPosition(document, m_ReferencePoints[i]) + "\n";
            }
            return t;
        }
        else {
            if (m_ReferencePoints.length > 0) {
                return "G " + formatPosition(document, m_ReferencePoints[0]) + "\n";
            }
            else {
                // An empty reference array gives just "G" with no trailing newline, unlike the
                // other branches.
                return "G";
            }
        }
    }

    @Override
    public String getName() {
        return "Group";
    }

    @Override
    public void clearAllCaches() {
        super.clearAllCaches();
        ListIterator<DraftShape> i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = i.next();
            s.clearAllCaches();
        }
    }

    @Override
    public void checkAndFixIntegrity(ShapeSpace space) {
        // Each child is checked against the same space after the group itself.
        super.checkAndFixIntegrity(space);
        ListIterator<DraftShape> i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = i.next();
            s.checkAndFixIntegrity(space);
        }
    }

    public void fixThem() {
        // find and remove all shapes that fail a validation.

        LinkedList<DraftShape> bad = new LinkedList<DraftShape>();

        // Each direct child is validated with no space, and any RuntimeException marks it bad;
        // since a nested group validates its own children, one bad grandchild marks its whole
        // group.
        ListIterator<DraftShape> i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = i.next();
            try {
                s.validate(null);
            } catch (RuntimeException e) {
                System.out.println("Bad element detected.");
                bad.add(s);
            }
        }

        // Removal waits for a second pass so the list is not relinked while the first loop walks
        // it; each removal goes through ShapeList.remove and so is recorded with the owner's
        // undoer.
        ListIterator<DraftShape> badIterator = bad.listIterator();
        while (badIterator.hasNext()) {
            DraftShape s = badIterator.next();
            System.out.println("Removing bad element.");
            m_Shapes.remove(s);
        }
    }

    @Override
    public void validate(ShapeSpace space) {
        // Checks the reference array and each point, then validates every child against the same
        // space.
        super.validate(space);
        Assert.ASSERT(m_ReferencePoints != null);
        for (int i = 0; i < m_ReferencePoints.length; i++) {
            Assert.VALIDATE(m_ReferencePoints[i]);
        }
        Assert.ASSERT(m_Shapes != null);
        ListIterator<DraftShape> i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = i.next();
            s.validate(space);
        }
    }

    /**
     * Recursively search this shape for another shape without searching for
     * containers.
     */
    public boolean contains(DraftShape x) {
        // Matches by identity; the group counts as containing itself, and the search descends into
        // nested groups, so a shape two levels down is found.
        if (this == x) return true;
        ListIterator i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = (DraftShape) i.next();
            if (s == x)
                return true;
            if (s instanceof ShapeGroup && ((ShapeGroup) s).contains(x))
                return true;
        }
        return false;
    }

    @Override
    public void changeLayer(Layer oldlayer, Layer newlayer) {
        // The group keeps no layer of its own, so a layer change only reaches its children.
        ListIterator i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = (DraftShape) i.next();
            s.changeLayer(oldlayer, newlayer);
        }
    }

    @Override
    public void beInLayer(Layer layer) {
        // inherit layer from space.
    }

    @Override
    public void beInSpace(ShapeSpace space, Layer layer) {
        // The group itself joins the space with no layer, while its children get the requested
        // layer.
        super.beInSpace(space, null);
        ListIterator<DraftShape> i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = i.next();
            s.beInSpace(space, layer);
        }
    }

    @Override
    public void writeXMLoutput(PrintWriter out, String tab) {
        // Reference points are written before the children, all one indent deeper than the opening
        // tag.
        out.println(tab + "<group>");
        tab += "   ";

        for (int i = 0; i < m_ReferencePoints.length; i++) {
            writeXMLoutput_Point2d(out, tab, "refpoint", m_ReferencePoints[i]);
        }

        ListIterator<DraftShape> i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = i.next();
            s.writeXMLoutput(out, tab);
        }

        out.println(tab + "</group>");
    }

    public ShapeGroup(Point2d ref) {
        // A null reference gives an empty array; otherwise the same point fills two slots, giving
        // two handles.
        if (ref == null) {
            m_ReferencePoints = new Point2d[0];
        }
        else {
            m_ReferencePoints = new Point2d[2];
            m_ReferencePoints[0] = ref;
            m_ReferencePoints[1] = ref;
        }
    }

    public ShapeGroup(LinkedList _refs) {
        // One extra slot lets slot 0 repeat the first point: references [a, b] become [a, a, b],
        // and an empty list gives a single fresh point.
        m_ReferencePoints = new Point2d[_refs.size() + 1];
        int index = 1;
        if (m_ReferencePoints.length > 1) {
            // slot 0 repeats the first given reference point
            for (ListIterator it = _refs.listIterator(); it.hasNext();) {
                Point2d p = (Point2d) it.next();
                m_ReferencePoints[index] = p;
                index++;
            }
            m_ReferencePoints[0] = m_ReferencePoints[1];
        }
        else {
            m_ReferencePoints[0] = new Point2d();
        }
    }

    public Iterator iterator() {
        return m_Shapes.listIterator();
    }

    public void add(DraftShape s) {
        add(s, false);
    }

    /**
     * Quick add a shape. Unlike add, this method does not update the extents
     * of the ShapeGroup.
     */
    public void quickAdd(DraftShape s, boolean first) {
        m_Shapes.add(s, first);
    }

    public void add(DraftShape s, boolean first) {
        m_Shapes.add(s, first);
        // Recomputes the cached outline so it covers the new shape.
        shapeChanged();
    }

    public void insertAfter(DraftShape newShape, DraftShape afterThis) {
        m_Shapes.insertAfter(newShape, afterThis);
        shapeChanged();
    }

    public void remove(DraftShape s) {
        // Unlike add, no shapeChanged follows, so the cached outline is not recomputed here.
        m_Shapes.remove(s);
    }

    @Override
    public ShapeGroup findContainer(ShapeGroup container, DraftShape x) {
        // Each child is asked with this group as the candidate container; the first non-null
        // answer wins, and null means x lies nowhere under this group.
        ListIterator<DraftShape> i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = i.next();
            ShapeGroup c = s.findContainer(this, x);
            if (c != null)
                return c;
        }
        return null;
    }

    @Override
    public void paint2(Graphics2D g, RenderContext hints) {
        // The active flag is raised for this subtree when the group is its space's active group,
        // and restored after the children paint so siblings are unaffected.
        boolean wasActive = hints.m_Active;
        if (m_Space != null)
            hints.m_Active |= (m_Space.m_ActiveGroup == this);
        ListIterator i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = (DraftShape) i.next();
            s.paint(g, hints, null);
        }
        hints.m_Active = wasActive;
    }

    @Override
    public void transform(Transform2d mat, boolean quick) {
        // Children always record their own undo steps, even on a quick transform; only the group's
        // own bracket depends on quick.
        ListIterator i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = (DraftShape) i.next();
            s.transform(mat,false);
        }
        if (!quick)
            aboutToChange(this);
        // Reference points are mapped into a fresh array rather than in place, then shapeChanged
        // rebuilds the outline from the moved children and points.
        Point2d t[] = new Point2d[m_ReferencePoints.length];
        for (int j = 0; j < m_ReferencePoints.length; j++) {
            t[j] = mat.transform(m_ReferencePoints[j]);
        }
        m_ReferencePoints = t;
        shapeChanged();
        if (!quick)
            hasChanged(this);
    }

    @Override
    public void setHandles(Point2d[] p, int which) {
        aboutToChange(this);
        if (which < 0)
            which = 0;
        // The whole group is translated by the offset from the chosen reference point to its new
        // position: moving a handle from (0, 0) to (3, 4) shifts every child and reference point
        // by (3, 4).
        Point2d d = Func.delta(m_ReferencePoints[which], p[which]);
        Transform2d mat = TransformFactory.getTranslateInstance(d.x, d.y);
        transform(mat,false);

        hasChanged(this);
    }

    @Override
    public Point2d[] getHandles() {
        // Returns the live array; because transform replaces the array, a caller holding an
        // earlier one does not see later moves.
        return m_ReferencePoints;
    }

    // clone shape, including m_Shapes and m_ReferencePoints.
    @Override
    public Object clone() {
        ShapeGroup copy = (ShapeGroup) super.clone();
        // Children are cloned one by one into a new ShapeList owned by the copy.
        copy.m_Shapes = m_Shapes.clone(copy);
        copy.m_ReferencePoints = m_ReferencePoints.clone();
        return copy;
    }

    @Override
    public Point2d snapToPoint(SnapMode mode, Point2d ucs, CoordinateSystem cs, boolean ctrl) {
        // Every reference point is converted to user coordinates, and GeoMath.findNearest picks
        // among them relative to ucs.
        int n = m_ReferencePoints.length;
        Point2d t[] = new Point2d[n];
        for (int i = 0; i < n; i++) {
            t[i] = cs.toUCS(m_ReferencePoints[i]);
        }
        return GeoMath.findNearest(ucs, t);
    }

    @Override
    public void doubleClick(DraftDocument d, MouseEvent e) {
        // Double-clicking starts group editing through the document's edit-group action, with this
        // group as the event source.
        d.m_RuleSolver.m_EditGroupAction.actionPerformed(new ActionEvent(this, 0, ""));
    }

    @Override
    public Rectangle2d getExtents(Transform2d tform) {
        // Starts from an empty rectangle and unions in each child's extents, then each transformed
        // reference point.
        Rectangle2d ex = new Rectangle2d();
        ListIterator i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = (DraftShape) i.next();
            Rectangle2d r = s.getExtents(tform);
            ex = r.union(ex);
        }
        for (int j = 0; j < m_ReferencePoints.length; j++) {
            Point2d p = tform.transform(m_ReferencePoints[j]);
            if (ex == null) {
                ex = new Rectangle2d(p, p);
            }
            else {
                ex = ex.union(p);
            }
        }
        return ex;
    }

    @Override
    public boolean intersectsExtents(Rectangle2d r) {
        // let the internal shapes determine if we are in bounds.
        return true;
    }

    @Override
    public void moveToLayer(Layer layer) {
        // As with changeLayer, only the children are moved.
        ListIterator i = m_Shapes.listIterator();
        while (i.hasNext()) {
            DraftShape s = (DraftShape) i.next();
            s.moveToLayer(layer);
        }
    }

    // group is considered locked if any contained shape is locked.
    @Override
    public boolean isLocked() {
        // A group with no children is never locked.
        Iterator i = iterator();
        while (i.hasNext()) {
            DraftShape s = (DraftShape) i.next();
            if (s.isLocked())
                return true;
        }
        return false;
    }

    private void recalcOutLine() {
        // The extents under a newly built Transform2d are turned into an AWT rectangle and cached.
        m_Outline = getExtents(new Transform2d()).asRectangle2D();
    }

    @Override
    protected void shapeChanged() {
        super.shapeChanged();
        recalcOutLine();
    }

    @Override
    public Shape getOutline() {
        // the cached outline is transient, so rebuild it when missing.
        if (m_Outline == null) {
            recalcOutLine();
        }
        return m_Outline;
    }


}
