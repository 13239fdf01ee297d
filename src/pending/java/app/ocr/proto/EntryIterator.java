/*
 * Iterates a SortedEntryMap: index counts through entryList and keeps rising while entries come
 * from a lazily built overflow iterator; remove() deletes the last returned entry from whichever
 * source gave it.
 */
package app.ocr.proto;

import java.util.Iterator;
import java.util.Map;

// Walks the sorted entry list first, then the overflow entries.
public final class EntryIterator implements Iterator {
    public int index;
    public Iterator iterator;
    public boolean nextCalled;
    public final SortedEntryMap map;

    /**
     * Built on first use, so iteration that ends inside the list never creates it.
     */
    public final Iterator entrySetIterator() {
        if (this.iterator == null) {
            this.iterator = this.map.overflowEntries.entrySet().iterator();
        }
        return this.iterator;
    }

    @Override
    public final boolean hasNext() {
        int i = this.index;
        boolean retval = true;
        // index starts at -1, so with 3 list entries this stays true while index is -1, 0 or 1.
        if (i + 1 < this.map.entryList.size()) {
            return true;
        }
        if (this.map.overflowEntries.isEmpty()) {
            retval = false;
        } else if (!entrySetIterator().hasNext()) {
            return false;
        }
        return retval;
    }

    @Override
    public final Object next() {
        this.nextCalled = true;
        int i = this.index + 1;
        this.index = i;
        return i < this.map.entryList.size() ? (Map.Entry) this.map.entryList.get(this.index) : (Map.Entry) entrySetIterator().next();
    }

    @Override
    public final void remove() {
        if (this.nextCalled) {
            this.nextCalled = false;
            this.map.checkMutable();
            if (this.index < this.map.entryList.size()) {
                SortedEntryMap owner = this.map;
                int i = this.index;
                // Stepping index back one means the next call reads slot i again; e.g. removing at
                // 1 leaves index 0, so next reads entryList.get(1).
                this.index = i - 1;
                owner.removeEntryAt(i);
                return;
            }
            entrySetIterator().remove();
            return;
        }
        throw new IllegalStateException("remove() was called before next()");
    }

    public EntryIterator(SortedEntryMap map) {
        this.map = map;
        this.index = -1;
    }
}
