package app.actions;

import callback.DialogCallback;
import app.dialog.ScanAction;
import analytics.AnalyticsHelper;
import app.image.CameraUtils;
import com.midarix.documentscanner.DocumentActivity;

/**
 * Ad callback of the document screen's camera item: when the interstitial closes or fails to show,
 * a NEW_PAGE capture starts for the current document; a closed ad first clears the flag that asks
 * for an ad before the camera.
 */
public final class NewPageDialogListener implements DialogCallback {
    public final DocumentActivity activity;

    public NewPageDialogListener(DocumentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        AnalyticsHelper.getInstance().setShowCameraAds(false);
        CameraUtils.startCapture(this.activity, this.activity.document.id, ScanAction.NEW_PAGE);
    }

    @Override
    public final void onAdShowFailed() {
        CameraUtils.startCapture(this.activity, this.activity.document.id, ScanAction.NEW_PAGE);
    }

    /**
     * Showing the ad starts no capture.
     */
    @Override
    public final void onAdShowed() {
    }
}
