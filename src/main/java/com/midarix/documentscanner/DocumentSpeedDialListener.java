/*
 * Handles the speed-dial actions on a document screen. The gallery button disables the main open
 * ad and opens the gallery. The camera button sets the NEW_PAGE mode and, with camera permission,
 * either shows an interstitial or opens the camera for the current document, as a stored
 * preference decides. Every id, known or not, returns true.
 */
package com.midarix.documentscanner;

import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import ad.manager.AdManager;
import app.actions.NewPageDialogListener;
import analytics.AnalyticsHelper;
import app.dialog.ScanAction;
import app.image.CameraUtils;

public final class DocumentSpeedDialListener implements SpeedDialView.OnActionSelectedListener {
    public final DocumentActivity documentActivity;

    public DocumentSpeedDialListener(DocumentActivity documentActivity) {
        this.documentActivity = documentActivity;
    }

    @Override
    public final boolean onActionSelected(SpeedDialActionItem speedDialActionItem) {
        int id = speedDialActionItem.getId();
        if (id == R.id.fab_gallery) {
            documentActivity.disableMainOpenAds();
            CameraUtils.openGallery(documentActivity, true);
            return true;

        } else if (id == R.id.fab_camera) {
            // The mode is set before the permission check, so it stays NEW_PAGE even when the
            // camera is not opened.
            BaseActivity.mode = BaseActivity.Mode.NEW_PAGE;
            DocumentActivity activity = this.documentActivity;
            // Without camera permission nothing opens, but the action still counts as handled.
            if (CameraUtils.hasCameraPermission(activity)) {
                // Called before the static preferences field is read; its return value is unused.
                AnalyticsHelper.getInstance();
                // The flag defaults to false. When it is true, the interstitial is shown and
                // NewPageDialogListener takes over; otherwise the flag is set for the next time and
                // the camera starts for this document.
                if (AnalyticsHelper.preferences.getBoolean("is_show_camera_ads", false)) {
                    AdManager.getInstance().showAd(activity, "enter", new NewPageDialogListener(activity));
                } else {
                    AnalyticsHelper.getInstance().setShowCameraAds(true);
                    // The camera is opened for this document's id with the NEW_PAGE action.
                    CameraUtils.openCamera(activity, activity.document.id, ScanAction.NEW_PAGE);
                }
            }
            return true;
        } else {
            return true;
        }
    }
}
