/*
 * Receives the bitmap from a camera capture and sends it down one of three paths chosen by
 * activity.flowMode. ID-card sides and the passport flow are saved and processed off the main
 * thread and reported to their observers. Any other mode saves the bitmap as a JPEG synchronously,
 * hands its file URI to the crop screen and closes the camera activity.
 */
package app.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.otaliastudios.cameraview.BitmapCallback;
import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import analytics.AnalyticsLogger;
import app.image.FileUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public final class CaptureModeBitmapCallback implements BitmapCallback {
    public final MainCameraViewActivity activity;

    public CaptureModeBitmapCallback(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override public final void onBitmapReady(Bitmap result) {
        // The captured bitmap is routed by flowMode. Steps 1 and 2 are the two sides finished
        // by CaptureObserver, and step 3 is the passport flow. Saving and processing run on the
        // computation scheduler.
        if (activity.flowMode == 1 || activity.flowMode == 2) {
            // The first map saves the original and passes the same bitmap on for processing; the
            // result reaches CaptureObserver, which advances to the next side.
            Observable.just((Object) result)
                    .map(new SaveIdOriginalBitmapFunction(activity))
                    .map(new ProcessBitmapFunction(activity))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CaptureObserver(activity));
        } else if (activity.flowMode == 3) {
            Observable.just((Object) result)
                    .map(new SaveOriginalBitmapFunction(activity))
                    .map(new ImageProcessor(activity))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CaptureResultListener(activity));
            // Logged right after subscribing, so the event is recorded whether or not processing
            // later succeeds.
            AnalyticsLogger.logEvent(activity, "passport");
        } else {
            // Runs on the callback's own thread; the file reaches the crop screen only through the
            // image_uri extra.
            File file = FileUtils.createTempImageFile(activity.getApplicationContext(), "/original", ".jpg");
            FileUtils.saveJpeg(file, result);
            Intent intent = new Intent(activity, CropPageActivity.class);
            intent.putExtra("image_uri", file.toURI().toString());
            activity.startActivity(intent);
            activity.progressBar.setVisibility(View.GONE);
            activity.finish();
        }
    }
}
