package app.filter.ui;

import analytics.AnalyticsHelper;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

import callback.DialogCallback;

/**
 * A failed show and a closed ad both close the activity. A shown ad does nothing yet.
 */
public final class FilterDialogCallback implements DialogCallback {
    public final FilterImageActivity activity;

    public FilterDialogCallback(FilterImageActivity filterImageActivity) {
        this.activity = filterImageActivity;
    }

    @Override
    public final void onAdShowFailed() {
        this.activity.finish();
    }

    @Override
    public final void onAdClosed() {
        // Closing also turns analytics recording off before finishing.
        AnalyticsHelper instance = AnalyticsHelper.getInstance();
        instance.setShowCameraAds(false);
        this.activity.finish();
    }

    @Override
    public final void onAdShowed() {
    }
}
