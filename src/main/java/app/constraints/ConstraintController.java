package app.constraints;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.WorkConstraintsTracker;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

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
            // addListener does nothing when this controller is already registered. Only the first
            // listener reads the initial state and starts tracking; the current state is then
            // pushed to this controller.
            constraintTracker.addListener(this);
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
            // The callback must be a WorkConstraintsTracker; anything else throws
            // ClassCastException.
            WorkConstraintsTracker networkConstraintTracker = (WorkConstraintsTracker) constraintCallback;
            networkConstraintTracker.onConstraintNotMet(arrayList);
            return;
        }
        ArrayList arrayList2 = this.matchingWorkSpecIds;
        WorkConstraintsTracker networkConstraintTracker2 = (WorkConstraintsTracker) constraintCallback;
        // Only ids the tracker reports as fully met are passed on to its callback. The passed
        // list may be empty.
        networkConstraintTracker2.onConstraintMet(arrayList2);
    }
}
