/*
 * Keeps an ordered, doubly linked list of objects between two empty sentinel nodes, m_First and
 * m_Last, so inserts and removals never special-case the ends. Every mutation brackets the touched
 * nodes and the list with aboutToChange and hasChanged on an Undoer, normally the owner's, so the
 * change can be undone; a null undoer skips recording, as clone does. Reading goes through the
 * inner iterator, which walks from the node after m_First up to m_Last, while m_Count tracks the
 * real elements only.
 */
package tallaVan.elements;

import jApp.Undoer;

import java.io.Serializable;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * ShapeList is a doubly linked list of shapes whose changes are recorded
 * with the owner's undoer. It supplies its own ListIterator.
 */

public final class ShapeList implements Serializable {

    static final long serialVersionUID = 1;
	
    /**
     * Sentinels with no value; real elements always lie strictly between them.
     */
    private ListNode m_First, m_Last;
    /**
     * Number of real elements, excluding both sentinels.
     */
    private int m_Count;
    /**
     * Supplies the undoer for the public mutators.
     */
    private DraftShape m_Owner;

    public DraftShape getOwner() {
        return m_Owner;
    }


    public class ListNode implements Serializable{
        static final long serialVersionUID = 1;
        
        public ListNode m_Next, m_Prev;
        public Object m_Value;
    }

    /**
     * An empty list is just the two sentinels linked to each other.
     */
    public ShapeList(DraftShape _owner) {
        m_Owner = _owner;
        m_First = new ListNode();
        m_Last = new ListNode();
        m_First.m_Next = m_Last;
        m_Last.m_Prev = m_First;
        m_Count = 0;
    }

	public void clear() {
		clear(m_Owner.getUndoer());
	}
    private void clear(Undoer undo) {
        if (undo != null) {
            undo.aboutToChange(this);
            undo.aboutToChange(m_First);
            undo.aboutToChange(m_Last);
        }
        // Relinking the sentinels drops every element at once; the old nodes themselves are not
        // touched.
        m_First.m_Next = m_Last;
        m_Last.m_Prev = m_First;
        m_Count = 0;
        if (undo != null) {
            undo.hasChanged(this);
            undo.hasChanged(m_First);
            undo.hasChanged(m_Last);
        }
    }

    public int size() {
        return m_Count;
    }

    public boolean isEmpty() {
        if (m_Count == 0)
            return true;
        return false;
    }

    /**
     * Clone list, creating DraftShape clones.
     */
    public ShapeList clone(DraftShape newOwner) {
        ShapeList l = new ShapeList(newOwner);
        // Copies go in through the null-undoer add, so cloning records nothing, and element order
        // is kept.
        for (ListNode t = m_First.m_Next; t != m_Last; t = t.m_Next) {
            DraftShape clone = (DraftShape)((DraftShape)t.m_Value).clone();
            l.add(clone, (Undoer)null);
        }
        return l;
    }

    /**
     * Returns the ListNode that points to Object o.
     */
    private ListNode getReferringNode(Object o) {
        // Scans by identity from the first real node and returns null when no node holds o.
        ListNode prev = m_First;
        ListNode next = prev.m_Next;

        while (next != null) {
            if (next.m_Value == o) {
                return next;
            }
            prev = next;
            next = next.m_Next;
        }
        return null;
    }

    public void insertAfter(Object o, Object after) {
        insertAfter(o, m_Owner.getUndoer(), after);
    }

    public void insertAfter(Object o, Undoer undoer, Object after) {
        // The new element goes directly after the node holding after.
        ListNode prev = getReferringNode(after);
        add(o, undoer, prev);
    }

    public void add(Object o, boolean first) {
        add(o, m_Owner.getUndoer(), first);
    }
    public void add(Object o, Undoer undoer) {
        add(o, undoer, false);
    }

    public void add(Object o, Undoer undoer, boolean first) {
        // With first set the element goes after m_First, the front; otherwise after m_Last.m_Prev,
        // the back. On an empty list both are m_First.
        ListNode prev = first ? m_First : m_Last.m_Prev;
        add(o, undoer, prev);
    }

    /**
     * Add object o behind ListNode prev.
     */
    private void add(Object o, Undoer undo, ListNode prev) {
        ListNode next = prev.m_Next;
        if (undo != null) {
            undo.aboutToChange(prev);
            undo.aboutToChange(next);
            undo.aboutToChange(this);
        }
        // Example: adding C after A in [A, B] links A to C to B and raises the count from 2 to 3;
        // prev, next and the list are recorded before and after the relinking.
        m_Count++;
        ListNode newnode = new ListNode();
        newnode.m_Value = o;
        newnode.m_Next = next;
        newnode.m_Prev = prev;
        prev.m_Next = newnode;
        next.m_Prev = newnode;
        if (undo != null) {
            undo.hasChanged(prev);
            undo.hasChanged(next);
            undo.hasChanged(this);
        }
    }

    private void validateAdd(Object x) {
        // Starts at -2 because the walk also counts both sentinels: a list of 3 elements visits 5
        // nodes and ends at 3. Each mismatch in back links, the end node, the presence of x or the
        // count prints a message instead of throwing.
        int count = -2;
        ListNode t = m_First;
        ListNode prev = null;
        boolean found = false;
        while (t != null) {
            if (t.m_Value == x)
                found = true;
            if (t.m_Prev != prev)
                System.out.println("Prev NAE");
            if (t.m_Next != null && t.m_Next.m_Prev != t)
                System.out.println("next->prev NAE");
            if (t.m_Prev != null && t.m_Prev.m_Next != t)
                System.out.println("prev->next NAE");
            prev = t;
            t = t.m_Next;
            count++;
        }
        if (prev != m_Last)
            System.out.println("Last NAE");
        if (!found)
            System.out.println("Add NAE");
        if (count != m_Count)
            System.out.println("Count NAE");
    }

    public void remove(ListNode n) {
        remove(n, m_Owner.getUndoer());
    }
    private void remove(ListNode n, Undoer undo) {
        // The neighbours are bridged around n, leaving n's own links as they were.
        ListNode prev = n.m_Prev;
        ListNode next = n.m_Next;
        if (undo != null) {
            undo.aboutToChange(prev);
            undo.aboutToChange(next);
            undo.aboutToChange(this);
        }
        m_Count--;
        prev.m_Next = n.m_Next;
        next.m_Prev = n.m_Prev;
        if (undo != null) {
            undo.hasChanged(prev);
            undo.hasChanged(next);
            undo.hasChanged(this);
        }
    }
    private void remove(Object x, Undoer undo) {
        ListNode t;
        // Finds the first node holding x by identity, then unlinks it with the given undoer.
        for (t = m_First.m_Next; t != m_Last; t = t.m_Next) {
            if (t.m_Value == x)
                break;
        }
        if (t.m_Value != x) {
            System.out.println("BUG: remove could not find value to remove.");
        }
        remove(t, undo);
    }
    public void remove(Object x) {
        ListNode t;
        // Same identity search, with the unlinking recorded by the owner's undoer.
        for (t = m_First.m_Next; t != m_Last; t = t.m_Next) {
            if (t.m_Value == x)
                break;
        }
        if (t.m_Value != x) {
            System.out.println("BUG: remove could not find value to remove.");
        }
        remove(t, m_Owner.getUndoer());
    }

    private class MyIterator implements ListIterator {

        /**
         * The node whose value the next call to next returns; reaching m_Last ends the walk.
         */
        ListNode node;

        public MyIterator(ListNode n) {
            node = n;
        }

        public boolean hasNext() {
            if (node != m_Last)
                return true;
            return false;
        }

        public boolean hasPrevious() {
            if (node.m_Prev != m_First)
                return true;
            return false;
        }

        public Object previous() {
            // Steps back onto the node that next last returned, so alternating next and previous
            // returns the same element.
            if (node.m_Prev == m_First) {
                throw new NoSuchElementException(getClass().getName());
            }
            node = node.m_Prev;
            return node.m_Value;
        }

        public Object next() {
            if (node == m_Last) {
                throw new NoSuchElementException(getClass().getName());
            }
            Object value = node.m_Value;
            node = node.m_Next;
            return value;
        }

        public int previousIndex() {
            // Positions are not tracked; both index queries return -1.
            return -1;
        }

        public int nextIndex() {
            return -1;
        }

        /**
         * Does nothing; insert through ShapeList.add(Object, ListIterator) instead.
         */
        public void add(Object o) {
        }

        public void set(Object o) {
        }

        public void remove() {
            // Resolves to remove(Undoer) with null, so this unlinking is not recorded for undo.
            remove(null);
        }
        public void remove(Undoer undo) {
            // Unlinks the element that next returned last; node, the one after it, stays.
            ShapeList.this.remove(node.m_Prev, undo);
        }
    }

    public ListIterator listIterator() {
        // On an empty list this starts at m_Last, so hasNext is false at once.
        return new MyIterator(m_First.m_Next);
    }

    public void add(Object o, ListIterator i) {
        add(o, i, m_Owner.getUndoer());
    }

    /**
     * Add object o behind the node of iterator pos.
     */
    private void add(Object o, ListIterator pos, Undoer undo) {
        ListNode next;
        // The new element goes after the iterator's node, that is after the element next would
        // return; that node must have a successor, so the iterator must not be at the end.
        ListNode prev = ((MyIterator) pos).node;
        next = prev.m_Next;
        if (undo != null) {
            undo.aboutToChange(prev);
            undo.aboutToChange(next);
            undo.aboutToChange(this);
        }
        m_Count++;
        ListNode newnode = new ListNode();
        newnode.m_Value = o;
        newnode.m_Next = next;
        newnode.m_Prev = prev;
        prev.m_Next = newnode;
        next.m_Prev = newnode;
        if (undo != null) {
            undo.hasChanged(prev);
            undo.hasChanged(next);
            undo.hasChanged(this);
        }
    }


    public void print() {
        ListIterator i = listIterator();
        while (i.hasNext()) {
            // Prints each element's string form in order, then an asterisk.
            System.out.print(i.next());
        }
        System.out.println("*");
    }

    /* Static Test */
    static private void test1() {
    }

    static private void test2() {
    }

    static public void test() {
        test2();
    }

}
