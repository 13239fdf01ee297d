package app.callbacks;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.AdLogger;

/**
 * Delivers each new value only once, to a single observer.
 */
public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * Set on every new value and cleared by the first wrapper that forwards it, so each value goes
     * out at most once.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            AdLogger.warn("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, new Observer<T>() {

            @Override
            public final void onChanged(T obj) {
                // A value redelivered without a new setValue call finds the flag false and is swallowed.
                if (SingleLiveEvent.this.pending.compareAndSet(true, false)) {
                    observer.onChanged(obj);
                }
            }
        });
    }

    @Override
    public final void setValue(T obj) {
        // The flag is set before passing the value on, so the wrapper already sees it true.
        this.pending.set(true);
        super.setValue(obj);
    }
}
