/*
 * Saves a retaken ID side as a JPEG on a computation thread, then opens the crop screen for that
 * side on the main thread. flowMode 1 writes over the current page's original and flowMode 2 over
 * its backup original. In both cases the old processed file is deleted and its name is cleared, so
 * the page no longer points at an image made from the earlier capture. The map returns the
 * activity's currentPage, which onNext passes to CropPageActivity together with the file URI
 * before finishing the camera activity.
 */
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
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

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
        // Wrapping the bitmap in Observable.just lets the file write run off the main thread
        // through the subscribeOn call below.
        Observable<Object> observable = Observable.just((Object) bitmap).map(new Function<Object, Object>() {
            @Override
            public final Object apply(Object bitmapObj) {
                Bitmap bitmap = (Bitmap) bitmapObj;
                File destinationFile;
                // currentPage must already be set, because it is dereferenced and changed here on
                // the computation thread.
                int captureMode = CaptureBitmapCallback.this.activity.flowMode;
                if (captureMode == 1) {
                    destinationFile = new File(CaptureBitmapCallback.this.activity.currentPage.getOriginalPath(CaptureBitmapCallback.this.activity));
                    FileUtils.deleteFile(CaptureBitmapCallback.this.activity.currentPage.getProcessedPath(CaptureBitmapCallback.this.activity));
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
                // Quality 100 is the top of the 0 to 100 JPEG scale, and this file is the one the
                // crop screen is given.
                FileUtils.saveJpegWithQuality(destinationFile, bitmap, 100);
                return CaptureBitmapCallback.this.activity.currentPage;
            }
        });
        observable.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Object>() {
                @Override
                public final void onNext(Object obj) {
                    PhotoItem photo = (PhotoItem) obj;
                    File imageFile;
                    // flowMode 2 crops the back side from the backup original, and any other value
                    // crops the front from the main original; the static mode is set before the
                    // crop activity starts.
                    if (CaptureBitmapCallback.this.activity.flowMode == 2) {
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
                    // FLAG_ACTIVITY_FORWARD_RESULT hands any result from CropPageActivity to the
                    // activity that started this camera screen, which is finished two lines below.
                    cropIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    CaptureBitmapCallback.this.activity.startActivity(cropIntent);
                    CaptureBitmapCallback.this.activity.finish();
                    AnalyticsLogger.logEvent(CaptureBitmapCallback.this.activity, "id_card_retake");
                }

                @Override
                public final void onError(Throwable e) {
                    e.getMessage();
                    // On failure the progress bar is hidden, the camera is reopened and the
                    // capture buttons are re-enabled so the user can shoot again.
                    CaptureBitmapCallback.this.activity.progressBar.setVisibility(View.GONE);
                    Toast.makeText(CaptureBitmapCallback.this.activity.getApplicationContext(), "Capture error, please try again", Toast.LENGTH_SHORT).show();
                    CaptureBitmapCallback.this.activity.cameraView.open();
                    MainCameraViewActivity.enableCaptureButtons(CaptureBitmapCallback.this.activity);
                }

                @Override
                public final void onComplete() {
                    // onComplete follows onNext for the single item, so the progress bar and
                    // buttons are reset even though the activity is already finishing.
                    CaptureBitmapCallback.this.activity.progressBar.setVisibility(View.GONE);
                    MainCameraViewActivity.enableCaptureButtons(CaptureBitmapCallback.this.activity);
                }

                @Override
                public final void onSubscribe(Disposable disposable) {
                }
            });
    }
}
