/*
 * Bidirectional cursor over an ImmutableList, where position marks the gap before the next
 * element: next reads and then advances, and previous steps back and then reads. The size is
 * captured once in the constructor, so hasNext compares against that snapshot rather than the
 * list's current size.
 */
package app.ocr.proto;

import java.util.NoSuchElementException;

import checks.IndexMessages;

public final class IndexedListIterator extends ListIteratorBase {
    public final int length;
    public int position;
    public final ImmutableList list;

    public IndexedListIterator(ImmutableList list, int index) {
        super();
        int size = list.size();

        // The index may equal size: with size 3 and index 3, hasNext is false and previous returns
        // element 2, leaving position at 2, while 4 or -1 throws.
        if (index >= 0 && index <= size) {
            this.length = size;
            this.position = index;
            this.list = list;
        } else {
            throw new IndexOutOfBoundsException(IndexMessages.formatIndexMessage(index, size, "index"));
        }
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int current = this.position;
        this.position = current + 1;
        return this.list.get(current);
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        int current = this.position - 1;
        this.position = current;
        return this.list.get(current);
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.length;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }
}
