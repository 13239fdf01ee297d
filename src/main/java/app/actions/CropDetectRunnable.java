package app.actions;

import android.net.Uri;

import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.CropPointsFunction;

/**
 * Crops, shows and scans the picked image, and nothing runs when imageUri is null.
 */
public final class CropDetectRunnable implements Runnable {
    public final CropPageActivity activity;

    public CropDetectRunnable(CropPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        Uri imageUri = this.activity.imageUri;
        if (imageUri != null) {
            // The sizes are read when this runs, so it has to run after the preview view is laid
            // out, since both are zero before that.
            final int width = this.activity.previewView.getWidth();
            int height = this.activity.previewView.getHeight();
            // Load the cropped bitmap in the background, show it, then detect the page corners
            ee.j_2 source = ee.j_2.g(imageUri);
            BitmapCropper cropper = new BitmapCropper(this.activity, width, height);
            ee.j_2 cropped = new qe.e_2<>(source, cropper);
            ee.l_2 scheduler = ye.a_2.c;
            ee.j_2 croppedOnMain = cropped.m(scheduler).i(fe.a_2.a());
            CropBitmapConsumer bitmapConsumer = new CropBitmapConsumer(this.activity);
            ke.a_2.a_3 noAction = ke.a_2.b;
            // CropBitmapConsumer stores and shows the bitmap before CropPointsFunction runs, so
            // CropPointsObserver can read it back from the image view.
            ee.j_2 shown = new qe.b_2<>(croppedOnMain, bitmapConsumer, noAction).i(scheduler);
            CropPointsFunction pointsFunction = new CropPointsFunction(this.activity);
            new qe.e_2<>(shown, pointsFunction).i(fe.a_2.a()).k(new CropPointsObserver(this.activity));
        }
    }
}
