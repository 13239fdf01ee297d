/*
 * Routes each picture from the camera view to a handler chosen by the static BaseActivity.mode,
 * the activity's retake state and its flowMode, and reports camera errors. Signature captures and
 * ID retakes are decoded to bitmaps. Document captures (flowMode 0) and batch captures (flowMode
 * 4) are written to a new temp JPEG under /original. Every other flowMode is decoded to a bitmap
 * for CaptureModeBitmapCallback. Except in batch mode, the camera is closed before the result is
 * handled.
 */
package app.camera;

import android.widget.Toast;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import analytics.AnalyticsLogger;
import app.image.FileUtils;

/**
 * Handles a taken picture according to the signature or ID retake mode, otherwise according to
 *  the current capture mode.
 * @see CaptureFileCallback
 * @see CaptureBitmapCallback
 */
public final class CameraCaptureListener extends CameraListener {
    public final MainCameraViewActivity activity;

    public CameraCaptureListener(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(PictureResult picture) {

        MainCameraViewActivity cameraActivity = activity;
        // Batch mode keeps the camera open so further pages can be taken; every other mode closes
        // it first.
        if (cameraActivity.flowMode != 4) {
            cameraActivity.cameraView.close();
        }
        super.onPictureTaken(picture);
        if (BaseActivity.mode == BaseActivity.Mode.SIGNATURE) {
            cameraActivity = activity;
            // Signature bitmaps are decoded at no more than 1920 by 1920 pixels, while the other
            // bitmap paths use the full picture size.
            picture.toBitmap(1920, 1920, new SignatureCaptureCallback(cameraActivity));
            AnalyticsLogger.logEvent(activity, "signature");
        }
        else {
            if (activity.isRetakingId()) {
                MainCameraViewActivity cameraActivity2 = activity;
                // No analytics event is logged here for a retake; CaptureBitmapCallback logs
                // id_card_retake after it starts the crop screen.
                picture.toBitmap(new CaptureBitmapCallback(cameraActivity2));
            }
            else {
                cameraActivity = activity;
                int i = cameraActivity.flowMode;
                String str;
                if (i == 0) {
                    picture.toFile(
                            FileUtils.createTempImageFile(cameraActivity.getApplicationContext(), "/original", ".jpg"),
                            new CropLaunchFileCallback(cameraActivity)
                    );
                    str = "document";
                }
                else if (i != 4) {
                    // Returning early means flowModes other than 0 and 4 log no analytics event
                    // from this method.
                    picture.toBitmap(new CaptureModeBitmapCallback(cameraActivity));
                    return;
                }
                else {
                    picture.toFile(
                            FileUtils.createTempImageFile(cameraActivity.getApplicationContext(), "/original", ".jpg"),
                            new CaptureFileCallback(cameraActivity)
                    );
                    str = "batch";
                }
                AnalyticsLogger.logEvent(cameraActivity, str);
            }
        }
    }

    @Override
    public final void onCameraError(CameraException e) {
        // Errors are passed on to Crashlytics and shown to the user as a long toast.
        super.onCameraError(e);
        e.getMessage();
        FirebaseCrashlytics.getInstance().recordException(e);
        Toast.makeText(activity, activity.getString(R.string.capture_error), Toast.LENGTH_LONG)
                .show();
    }
}
