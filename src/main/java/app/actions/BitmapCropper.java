package app.actions;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.midarix.documentscanner.CropPageActivity;

import io.reactivex.functions.Function;

/**
 * Loads the full-size image into croppedBitmap (the warp works on it) and returns a copy scaled to
 * fit the preview.
 */
public final class BitmapCropper implements Function<Uri, Bitmap> {
    public final CropPageActivity activity;
    public final int width;
    public final int height;

    public BitmapCropper(CropPageActivity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Bitmap apply(Uri uri) throws Exception {
        activity.croppedBitmap = Glide.with(activity).asBitmap().load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE).submit().get();
        Bitmap bitmap = activity.croppedBitmap;
        // Scale the loaded bitmap to fit inside the target size
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight()), new RectF(0.0F, 0.0F, width, height),
                Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
