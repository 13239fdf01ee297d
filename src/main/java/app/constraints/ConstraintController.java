package app.constraints;

import c2.ConstraintListener;
import c2.NetworkConstraintTracker;
import c2.WorkConstraintsCallback;
import e2.ConstraintTracker;
import g2.WorkSpec;
import x1.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the ids of the WorkSpecs this controller handles and reports them as met or not met
 * whenever the tracked value or the id set changes.
 */
public abstract class ConstraintController<T> implements ConstraintListener<T> {
    public ConstraintCallback listener;
    public final ArrayList matchingWorkSpecIds = new ArrayList();
    public ConstraintTracker<T> tracker;
    public T value;

    public static interface ConstraintCallback {
    }

    public abstract boolean hasConstraint(WorkSpec workSpec);

    public abstract boolean isConstrained(T t);

    public ConstraintController(ConstraintTracker<T> constraintTracker) {
        this.tracker = constraintTracker;
    }

    @Override
    public final void onConstraintChanged(T t) {
        this.value = t;
        notifyListener(this.listener, t);
    }

    public final void replace(Iterable<WorkSpec> iterable) {
        Iterator<WorkSpec> it = iterable.iterator();
        // Cleared first, so ids from an earlier call never survive into the new set.
        this.matchingWorkSpecIds.clear();
        while (it.hasNext()) {
            WorkSpec next = it.next();
            if (hasConstraint(next)) {
                this.matchingWorkSpecIds.add(next.id);
            }
        }
        // With no matching ids the controller stops listening. Otherwise it registers with the
        // tracker under the tracker's lock.
        if (this.matchingWorkSpecIds.isEmpty()) {
            this.tracker.removeListener(this);
        } else {
            ConstraintTracker<T> constraintTracker = this.tracker;
            synchronized (constraintTracker.mLock) {
                // add returns false when this controller is already registered. The current state
                // is then not pushed again here.
                if (constraintTracker.mListeners.add(this)) {
                    // Only the first listener reads the initial state and starts tracking. Later
                    // listeners reuse mCurrentState.
                    if (constraintTracker.mListeners.size() == 1) {
                        constraintTracker.mCurrentState = constraintTracker.getInitialState();
                        Logger.get().a(ConstraintTracker.TAG, String.format("%s: initial state = %s",
                                constraintTracker.getClass().getSimpleName(), constraintTracker.mCurrentState));
                        constraintTracker.startTracking();
                    }
                    onConstraintChanged(constraintTracker.mCurrentState);
                }
            }
        }
        // Runs even when already registered, so the callback sees the new id set with the last
        // known value.
        notifyListener(this.listener, this.value);
    }

    public final void notifyListener(ConstraintCallback constraintCallback, T t) {
        // No ids or no callback means nothing is reported.
        if (this.matchingWorkSpecIds.isEmpty() || constraintCallback == null) {
            return;
        }
        // A null value counts as constrained, so every matching id is reported as not met.
        if (t == null || isConstrained(t)) {
            ArrayList arrayList = this.matchingWorkSpecIds;
            // The callback must be a NetworkConstraintTracker; anything else throws
            // ClassCastException.
            NetworkConstraintTracker networkConstraintTracker = (NetworkConstraintTracker) constraintCallback;
            synchronized (networkConstraintTracker.lock) {
                WorkConstraintsCallback workConstraintsCallback = networkConstraintTracker.callback;
                if (workConstraintsCallback != null) {
                    workConstraintsCallback.onAllConstraintsNotMet(arrayList);
                }
            }
            return;
        }
        ArrayList arrayList2 = this.matchingWorkSpecIds;
        NetworkConstraintTracker networkConstraintTracker2 = (NetworkConstraintTracker) constraintCallback;
        synchronized (networkConstraintTracker2.lock) {
            ArrayList arrayList3 = new ArrayList();
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // Only ids the callback reports as fully met are passed on. The passed list may be
                // empty.
                if (networkConstraintTracker2.areAllConstraintsMet(str)) {
                    Logger.get().a(NetworkConstraintTracker.TAG, String.format("Constraints met for %s", str));
                    arrayList3.add(str);
                }
            }
            WorkConstraintsCallback workConstraintsCallback2 = networkConstraintTracker2.callback;
            if (workConstraintsCallback2 != null) {
                workConstraintsCallback2.onAllConstraintsMet(arrayList3);
            }
        }
    }
}
