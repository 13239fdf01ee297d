package app.actions;

import app.callback.DialogCallback;
import app.dialog.ScanAction;
import app.helper.AnalyticsHelper;
import app.image.CameraUtils;
import com.midarix.documentscanner.DocumentActivity;

/**
 * Both buttons start a NEW_PAGE capture for the current document, but only the positive one first
 * turns analytics tracking off.
 */
public final class NewPageDialogListener implements DialogCallback {
    public final DocumentActivity activity;

    public NewPageDialogListener(DocumentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPositiveClick() {
        AnalyticsHelper.getInstance().setTrackingEnabled(false);
        CameraUtils.startCapture(this.activity, this.activity.document.id, ScanAction.NEW_PAGE);
    }

    @Override
    public final void onNegativeClick() {
        CameraUtils.startCapture(this.activity, this.activity.document.id, ScanAction.NEW_PAGE);
    }

    /**
     * Dismissing starts no capture.
     */
    @Override
    public final void onDismiss() {
    }
}
