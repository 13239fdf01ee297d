package app.filter.ui;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Runs the finish callback only once per activity. The injected flag blocks repeat calls.
 */
public final class ActivityInjectListener implements OnContextAvailableListener {
    public final HiltFilterActivity activity;

    public ActivityInjectListener(HiltFilterActivity hiltFilterActivity) {
        this.activity = hiltFilterActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        HiltFilterActivity hiltFilterActivity = this.activity;
        // Only a Hilt application has a component to inject from; without one there is nothing to run.
        if (!hiltFilterActivity.injected && context.getApplicationContext() instanceof GeneratedComponentManager) {
            hiltFilterActivity.injected = true;
            // Relies on the component from generatedComponent() implementing FinishCallback.
            FinishCallback finishCallback = (FinishCallback) hiltFilterActivity.generatedComponent();
            FilterImageActivity filterImageActivity = (FilterImageActivity) hiltFilterActivity;
            finishCallback.onFinish();
        }
    }
}
