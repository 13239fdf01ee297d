/*
 * Read-only view over a ReadOnlyProtoList. size, getRaw and asJavaList pass through, iterators
 * come from the Unmodifiable iterator classes, and add, set and remove(int) inherited from
 * AbstractList throw UnsupportedOperationException.
 */
package app.ocr.proto;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableProtoList extends AbstractList implements RandomAccess, ReadOnlyProtoList {
    public final ReadOnlyProtoList delegate;

    @Override
    public final ReadOnlyProtoList asReadOnly() {
        // The view is already read-only, so it returns itself instead of wrapping again.
        return this;
    }

    @Override
    public final Iterator iterator() {
        return new UnmodifiableIterator(this);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new UnmodifiableListIterator(this, index);
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final Object getRaw(int index) {
        return this.delegate.getRaw(index);
    }

    public UnmodifiableProtoList(ReadOnlyProtoList delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get(int index) {
        // Casts the delegate, so a delegate that is not a ProtoListImpl throws ClassCastException
        // here.
        return ((ProtoListImpl) this.delegate).get(index);
    }

    @Override
    public final List asJavaList() {
        return this.delegate.asJavaList();
    }
}
