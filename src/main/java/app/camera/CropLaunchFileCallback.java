/*
 * Receives the JPEG that CameraCaptureListener writes for a document capture (flowMode 0), passes
 * its URI to CropPageActivity, hides the progress bar and finishes the camera activity.
 */
package app.camera;

import android.content.Intent;
import android.view.View;

import com.otaliastudios.cameraview.FileCallback;
import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import java.io.File;

/**
 * Opens the crop screen for the captured file and closes the camera screen.
 */
public final class CropLaunchFileCallback implements FileCallback {
    public final MainCameraViewActivity activity;

    public CropLaunchFileCallback(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFileReady(File file) {
        MainCameraViewActivity cameraActivity = activity;
        Intent intent = new Intent(activity, CropPageActivity.class);
        // The URI string comes from File.toURI, so it carries the file scheme rather than a
        // content URI.
        intent.putExtra("image_uri", file.toURI().toString());
        cameraActivity.startActivity(intent);
        cameraActivity = activity;
        cameraActivity.progressBar.setVisibility(View.GONE);
        cameraActivity.finish();
    }
}
