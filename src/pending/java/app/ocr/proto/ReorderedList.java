/*
 * Presents a list whose size and clear go straight to the backing items. Iteration runs through a
 * ReorderedListIterator that pairs this list with the items' own iterator.
 */
package app.ocr.proto;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public final class ReorderedList extends AbstractSequentialList implements Serializable {
    public final List items;
    public final ReorderFunction order;

    @Override
    public final void clear() {
        this.items.clear();
    }

    public ReorderedList(List items, ReorderFunction order) {
        // Null items throw NullPointerException here; order is not checked.
        Objects.requireNonNull(items);
        this.items = items;
        this.order = order;
    }

    @Override
    public final int size() {
        return this.items.size();
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new ReorderedListIterator(this, this.items.listIterator(index));
    }
}
