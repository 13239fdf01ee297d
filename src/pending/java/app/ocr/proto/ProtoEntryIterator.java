/*
 * Wraps a map-entry iterator and passes entries through, except that entries whose value is a
 * LazyValue come back wrapped in a LazyEntry.
 */
package app.ocr.proto;

import java.util.Iterator;
import java.util.Map;

public final class ProtoEntryIterator implements Iterator {
    public final Iterator delegate;

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    public ProtoEntryIterator(Iterator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object next() {
        // Throws ClassCastException if the delegate yields anything other than a Map.Entry.
        Map.Entry entry = (Map.Entry) this.delegate.next();
        return entry.getValue() instanceof LazyValue ? new LazyEntry(entry) : entry;
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }
}
