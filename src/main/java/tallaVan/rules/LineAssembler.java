/*
 * Breaks polylines into two-point segments and rebuilds them into new lines. disassemble appends
 * each edge of a line to the parallel arrays segs and lines, recording the source line for every
 * segment. reassemble repeatedly starts a new line in the style of the first unconsumed segment's
 * source, chains touching segments onto either end, and inserts the result after that source line.
 * It then removes the source lines from the document.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.DraftDocument;
import tallaVan.GeoMath;
import tallaVan.elements.LineShape;

public class LineAssembler
{
    /**
     * Parallel arrays: segs[i] is a segment and lines[i] is the line it came from. reassemble sets
     * segs[i] to null once that segment has been used.
     */
    private GeoMath.Line[] segs;
    private LineShape[] lines;
    /**
     * newl is the line being built and oldl is the source line whose segment started it; nextLine,
     * extendLine and addSegments all share them.
     */
    private LineShape newl = null;
    private LineShape oldl = null;
    
    public LineAssembler()
    {
    }
    
    public void clear()
    {
        segs = null;
        lines = null;
    }
     
    public void addSegment(GeoMath.Line segment)
    {
        insertSegment(segment, segs.length);
    }

    /**
     * Grows both arrays by one and shifts every entry from at onward up one slot; for example,
     * length 3 with at 1 moves old entries 1 and 2 to 2 and 3. The new segment takes the source
     * line of the entry just before it, so at must be at least 1 and segs must already be filled.
     */
    public void insertSegment(GeoMath.Line segment, int at)
    {
        int on = segs.length;
        int nn = on + 1;
        GeoMath.Line[] s = new GeoMath.Line[nn];
        LineShape[] l = new LineShape[nn];
        for (int i = 0; i < at; i++)
        {
            s[i] = segs[i]; 
            l[i] = lines[i]; 
        }
        for (int i = at; i < on; i++)
        {
            s[i+1] = segs[i]; 
            l[i+1] = lines[i]; 
        }
        s[at] = segment;
        l[at] = l[at-1];
        segs = s;
        lines = l;
    }

    /**
     * Starts a fresh, empty line in the style of the first unconsumed segment's source line. It
     * returns false once every segment is null, and that ends reassembly.
     */
    private boolean nextLine()
    {
        for (int i = 0; i < segs.length; i++)
        {
            if (segs[i] != null)
            {
                oldl = lines[i];
                newl = new LineShape(oldl.getLineStyle()); // NOTE: new line reuses line style!
                return true;
            }
        }
        return false;
    }
    
    /**
     * Attaches segment p1-p2 to newl when p1 matches an end. The first call seeds both points, a
     * match at the first point prepends p2, and a match at the last point appends p2.
     */
    private boolean extendLine(Point2d p1, Point2d p2)
    {
        int n = newl.getPointCount();
        if (n == 0)
        {
            newl.addPoint(p1);
            newl.addPoint(p2);
            return true;
        }
        Point2d pf = newl.getPoint(0);
        if (p1.equals(pf))
        {
            newl.insertPoint(0, p2);
            return true;
        }
        Point2d pl = newl.getPoint(n-1);
        if (p1.equals(pl))
        {
            newl.insertPoint(n, p2);
            return true;
        }
        return false;
    }
    
    /**
     * Attaches at most one segment per call, trying each segment in both directions, and returns
     * true so the caller keeps looping. Without join, only segments from oldl are tried; with
     * join, segments from any source line can be chained.
     */
    private boolean addSegments(boolean join)
    {
        for (int i = 0; i < segs.length; i++)
        {
            if (segs[i] != null && (join || lines[i] == oldl))
            {
                Point2d p1 = segs[i].getP1();
                Point2d p2 = segs[i].getP2();
                if (extendLine(p1, p2) || extendLine(p2, p1))
                {
                    segs[i] = null;
                    return true;
                }
            }
        }
        return false;
    }
    
    public void reassemble(DraftDocument doc)
    {
        reassemble(doc, false);
    }
    
    public void reassemble(DraftDocument doc, boolean join)
    {
        newl = null;
        if (segs == null)
            return;
        
        // Each outer pass yields one new line. The inner loop repeats because a segment passed
        // over earlier may touch the chain once it has grown.
        while (nextLine())
        {
            while (addSegments(join))
            {
                // nothing to do
            }
            doc.insertAfter(newl, oldl, null);
        }
        
       // disassemble stores a line's segments next to each other, so remove is called once per run
       // of equal source lines.
       LineShape l = null;
       for (int i = 0; i < segs.length; i++)
       {
            if (l != lines[i])
            {
                l  = lines[i];
                doc.remove(l);
            }
        }
    }

    /**
     * Appends a line's edges and returns the index of the first one. np points give np - 1 edges,
     * plus a closing edge when the path is closed; for example, a closed 4-point line gives 4
     * edges starting at index on.
     */
    public int disassemble(LineShape line)
    {
        int on = segs == null ? 0 : segs.length;
        int np = line.getPointCount();
        int nn = np + (line.isClosedPath() ? 1 : 0) - 1;

        
        GeoMath.Line[] s = new GeoMath.Line[on + nn];
        LineShape[] l = new LineShape[on + nn];
        for (int i = 0; i < on; i++)
        {
            s[i] = segs[i]; 
            l[i] = lines[i]; 
        }
        for (int i = 0; i < nn; i++)
        {
            // The modulo only wraps on the closing edge of a closed path, where i + 1 equals np
            // and the edge returns to point 0.
            s[i+on] = new GeoMath.Line(line.getPoint(i), line.getPoint((i+1) % np)); 
            l[i+on] = line; 
        }
        segs = s;
        lines = l;
        
        return on; // the number of segments before disassembling this line!
    } 
    
    public GeoMath.Line getSegment(int i)
    {
        return segs[i];
    }
}
