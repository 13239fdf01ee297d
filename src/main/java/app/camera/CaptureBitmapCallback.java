package app.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.otaliastudios.cameraview.BitmapCallback;
import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import java.io.File;

import analytics.AnalyticsLogger;
import app.document.PhotoItem;
import app.image.FileUtils;

/**
 * Receives a retaken ID card bitmap, writes it over the front or back original image of the
 *  current page, deletes the matching processed image and opens the crop screen.
 */
public final class CaptureBitmapCallback implements BitmapCallback {
    public final MainCameraViewActivity activity;

    public CaptureBitmapCallback(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        // Capture mode 1 rewrites the front original and mode 2 the back original. The matching
        // processed file is deleted and its name cleared, so the page never points at a deleted
        // file.
        ee.j_2 observable = ee.j_2.g(bitmap).h(new ie.c_2() {
            @Override
            public final Object apply(Object bitmapObj) {
                Bitmap bitmap = (Bitmap) bitmapObj;
                File destinationFile;
                int captureMode = CaptureBitmapCallback.this.activity.captureMode;
                if (captureMode == 1) {
                    destinationFile = new File(CaptureBitmapCallback.this.activity.currentPage.getOriginalPath(CaptureBitmapCallback.this.activity));
                    FileUtils.deleteFile(CaptureBitmapCallback.this.activity.currentPage.getProcessedPath(CaptureBitmapCallback.this.activity));
                    // Cleared after deletion so the crop screen regenerates the processed front
                    // image.
                    CaptureBitmapCallback.this.activity.currentPage.processedName = "";
                }
                else if (captureMode == 2) {
                    destinationFile = new File(CaptureBitmapCallback.this.activity.currentPage.getOriginalBackupPath(CaptureBitmapCallback.this.activity));
                    FileUtils.deleteFile(CaptureBitmapCallback.this.activity.currentPage.getProcessedBackupPath(CaptureBitmapCallback.this.activity));
                    CaptureBitmapCallback.this.activity.currentPage.processedAltName = "";
                }
                else {
                    destinationFile = null;
                }
                // Saved at full quality because this file is the source for the crop screen.
                FileUtils.saveJpegWithQuality(destinationFile, bitmap, 100);
                return CaptureBitmapCallback.this.activity.currentPage;
            }
        });
        observable.m(ye.a_2.a)
            .i(fe.a_2.a())
            .k(new ee.k_2() {
                @Override
                public final void b(Object obj) {
                    PhotoItem photo = (PhotoItem) obj;
                    File imageFile;
                    if (CaptureBitmapCallback.this.activity.captureMode == 2) {
                        BaseActivity.mode = BaseActivity.Mode.CROP_ID_BACK;
                        imageFile = new File(photo.getOriginalBackupPath(CaptureBitmapCallback.this.activity));
                    }
                    else {
                        BaseActivity.mode = BaseActivity.Mode.CROP_ID_FRONT;
                        imageFile = new File(photo.getOriginalPath(CaptureBitmapCallback.this.activity));
                    }
                    Intent cropIntent = new Intent(CaptureBitmapCallback.this.activity, CropPageActivity.class);
                    cropIntent.putExtra("bitmappage", photo);
                    cropIntent.putExtra("image_uri", Uri.fromFile(imageFile).toString());
                    cropIntent.putExtra("reedit", false);
                    // Named flag values are listed in the Android Intent reference.
                    cropIntent.addFlags(33554432);
                    CaptureBitmapCallback.this.activity.startActivity(cropIntent);
                    // The camera screen is closed so the back button returns past it, not to a
                    // stale capture.
                    CaptureBitmapCallback.this.activity.finish();
                    AnalyticsLogger.logEvent(CaptureBitmapCallback.this.activity, "id_card_retake");
                }

                @Override
                public final void a(Throwable e) {
                    e.getMessage();
                    CaptureBitmapCallback.this.activity.progressBar.setVisibility(View.GONE);
                    Toast.makeText(CaptureBitmapCallback.this.activity.getApplicationContext(), "Capture error, please try again", Toast.LENGTH_SHORT).show();
                    CaptureBitmapCallback.this.activity.cameraView.open();
                }

                @Override
                public final void onComplete() {
                    CaptureBitmapCallback.this.activity.progressBar.setVisibility(View.GONE);
                    MainCameraViewActivity.enableCaptureButtons(CaptureBitmapCallback.this.activity);
                }

                @Override
                public final void d(ge.c_2 disposable) {
                }
            });
    }
}
