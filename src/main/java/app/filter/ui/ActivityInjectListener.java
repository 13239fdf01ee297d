package app.filter.ui;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

import b.b_2;

/**
 * Runs the finish callback only once per activity. The injected flag blocks repeat calls.
 */
public final class ActivityInjectListener implements b_2 {
    public final HiltFilterActivity activity;

    public ActivityInjectListener(HiltFilterActivity hiltFilterActivity) {
        this.activity = hiltFilterActivity;
    }

    @Override
    public final void a() {
        HiltFilterActivity hiltFilterActivity = this.activity;
        if (!hiltFilterActivity.injected) {
            hiltFilterActivity.injected = true;
            // Relies on the component from l() implementing FinishCallback. Otherwise this cast
            // throws.
            FinishCallback finishCallback = (FinishCallback) hiltFilterActivity.l();
            FilterImageActivity filterImageActivity = (FilterImageActivity) hiltFilterActivity;
            finishCallback.onFinish();
        }
    }
}
