/*
 * Starts page detection for the crop screen. The image Uri is loaded into a bitmap sized to the
 * preview view on the io scheduler, and the bitmap is shown on the main thread. It then goes back
 * to io for corner detection, and the resulting points reach CropPointsObserver on the main
 * thread.
 */
package app.actions;

import android.graphics.Bitmap;
import android.net.Uri;

import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.CropPointsFunction;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class CropDetectRunnable implements Runnable {
    public final CropPageActivity activity;

    public CropDetectRunnable(CropPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        Uri imageUri = this.activity.imageUri;
        // Without an image Uri, nothing is loaded or scanned.
        if (imageUri != null) {
            // The preview's current size bounds the loaded bitmap, so a view that has not been
            // laid out yet reports zero here.
            final int width = this.activity.previewView.getWidth();
            int height = this.activity.previewView.getHeight();
            // Load the cropped bitmap in the background, show it, then detect the page corners
            Observable<Uri> source = Observable.just(imageUri);
            BitmapCropper cropper = new BitmapCropper(this.activity, width, height);
            Observable<Bitmap> cropped = source.map(cropper);
            Scheduler scheduler = Schedulers.io();
            Observable<Bitmap> croppedOnMain = cropped.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
            CropBitmapConsumer bitmapConsumer = new CropBitmapConsumer(this.activity);
            // After the bitmap is displayed, the chain returns to io, so detection does not run on
            // the main thread.
            Observable<Bitmap> shown = croppedOnMain.doOnNext(bitmapConsumer).observeOn(scheduler);
            CropPointsFunction pointsFunction = new CropPointsFunction(this.activity);
            shown.map(pointsFunction).observeOn(AndroidSchedulers.mainThread()).subscribe(new CropPointsObserver(this.activity));
        }
    }
}
