package app.actions;

import android.graphics.Bitmap;

import com.midarix.documentscanner.CropPageActivity;

/**
 * Keeps the cropped bitmap on the activity and shows it, and CropPointsObserver later reads it
 * back through the image view.
 */
public final class CropBitmapConsumer implements ie.b_2 {
    public final CropPageActivity activity;

    public CropBitmapConsumer(CropPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(Object value) {
        Bitmap bitmap = (Bitmap) value;
        this.activity.sourceBitmap = bitmap;
        this.activity.sourceImageView.setImageBitmap(bitmap);
    }
}
