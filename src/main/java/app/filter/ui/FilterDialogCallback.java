package app.filter.ui;

import analytics.AnalyticsHelper;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

import dialogs.DialogCallback;

/**
 * Cancel and confirm both close the activity. Neutral does nothing.
 */
public final class FilterDialogCallback implements DialogCallback {
    public final FilterImageActivity activity;

    public FilterDialogCallback(FilterImageActivity filterImageActivity) {
        this.activity = filterImageActivity;
    }

    @Override
    public final void onCancelled() {
        this.activity.finish();
    }

    @Override
    public final void onConfirmed() {
        // Confirm also turns analytics recording off before finishing.
        AnalyticsHelper instance = AnalyticsHelper.getInstance();
        instance.setRecordingEnabled(false);
        this.activity.finish();
    }

    @Override
    public final void onNeutral() {
    }
}
