/*
 * Starts a new-document scan from the home screen. On low storage it shows a toast and stops.
 * Otherwise it sets the base activity's mode to a new folder and opens the camera, but only when
 * CameraUtils.hasCameraPermission returns true.
 */
package home;

import android.view.View;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.ui.main.MainActivity;

import app.dialog.ScanAction;
import app.image.CameraUtils;
import app.image.FileUtils;

/** Camera button: a new document from the camera (asks for the camera permission first). */
public final class CameraClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CameraClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (FileUtils.isLowStorage()) {
            activity.showInsufficientStorageToast(activity);
            return;
        }
        // The mode is set before the permission check, so it is NEW_FOLDER even when the camera
        // does not open.
        BaseActivity.mode = BaseActivity.Mode.NEW_FOLDER;
        if (CameraUtils.hasCameraPermission(activity)) {
            // App-open ads are turned off just before the camera is opened.
            activity.disableAppOpenAds();
            CameraUtils.openCamera(activity, null, ScanAction.NEW_DOC);
        }
    }
}
