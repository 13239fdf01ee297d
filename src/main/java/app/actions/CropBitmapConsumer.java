/*
 * Stores the bitmap from the crop pipeline on CropPageActivity and shows it in the source image
 * view; CropDetectRunnable runs this on the main thread.
 */
package app.actions;

import android.graphics.Bitmap;

import com.midarix.documentscanner.CropPageActivity;

import io.reactivex.functions.Consumer;

public final class CropBitmapConsumer implements Consumer<Object> {
    public final CropPageActivity activity;

    public CropBitmapConsumer(CropPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        Bitmap bitmap = (Bitmap) value;
        this.activity.sourceBitmap = bitmap;
        this.activity.sourceImageView.setImageBitmap(bitmap);
    }
}
