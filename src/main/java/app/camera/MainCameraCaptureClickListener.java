/*
 * Handles taps on the capture button. A tap is ignored while a picture is already being taken, and
 * low storage only shows a toast. Otherwise the progress bar is shown before a picture is
 * requested, and CameraCaptureListener handles the result.
 */
package app.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import app.image.FileUtils;

/**
 * Takes a picture unless one is already being taken or storage is low. In batch mode no more
 *  than 10 pages can be captured.
 */
public final class MainCameraCaptureClickListener implements View.OnClickListener {
    public final MainCameraViewActivity activity;

    public MainCameraCaptureClickListener(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View unusedView) {
        if (activity.cameraView.isTakingPicture())
            return;
        else if (FileUtils.isLowStorage())
            activity.showInsufficientStorageToast(activity);

        else {
            activity.progressBar.setVisibility(View.VISIBLE);
            // Signature mode takes a snapshot without locking the UI. Otherwise, batch mode
            // (flowMode 4) allows a shot only while fewer than 10 pages exist: 9 pages pass and 10
            // reach the limit toast. A null page list counts as having room.
            if (BaseActivity.mode == BaseActivity.Mode.SIGNATURE)
                activity.cameraView.takePictureSnapshot();

            else if (activity.flowMode != 4
                    || activity.pages == null
                    || activity.pages.size() < 10) {
                // Tabs, the done container and the capture button stop taking clicks so the flow
                // cannot change mid-capture; CaptureBitmapCallback restores them through
                // enableCaptureButtons.
                LinearLayout tabStrip = ((LinearLayout) activity.tabLayout.getChildAt(0));
                tabStrip.setEnabled(false);
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    tabStrip.getChildAt(i).setClickable(false);
                }
                activity.doneContainer.setClickable(false);
                activity.captureButton.setClickable(false);
                activity.cameraView.takePicture();
            }

            else {
                // The progress bar shown above is hidden again because no picture is taken.
                activity.progressBar.setVisibility(View.GONE);
                String maxMessage = activity.getString(R.string.batch_exceed_page_number, 10);
                Toast.makeText(activity, maxMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
