/*
 * Saves a captured signature as a PNG, opens the crop screen with the file URI in the image_uri
 * extra, then closes the camera activity.
 */
package app.camera;

import android.content.Intent;
import android.graphics.Bitmap;

import com.otaliastudios.cameraview.BitmapCallback;
import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import app.image.FileUtils;

import java.io.File;

public final class SignatureCaptureCallback implements BitmapCallback {
    public final MainCameraViewActivity activity;

    public SignatureCaptureCallback(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override public final void onBitmapReady(Bitmap bitmap) {
        File file = FileUtils.createTempImageFile(activity.getApplicationContext(), "/signature", ".png");
        FileUtils.savePng(file, bitmap);

        Intent intent = new Intent(activity, CropPageActivity.class);
        intent.putExtra("image_uri", file.toURI().toString());
        // With FLAG_ACTIVITY_FORWARD_RESULT, any result the crop screen returns goes to the
        // activity that started this camera screen rather than to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
        activity.finish();
    }
}
