package app.actions;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;

import com.midarix.documentscanner.CropPageActivity;

public final class BitmapCropper implements ie.c_2 {
    public final CropPageActivity activity;
    public final int width;
    public final int height;

    public BitmapCropper(CropPageActivity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        Uri uri = (Uri) o;
        n3.d_2 future = ((com.bumptech.glide.h_2) ((com.bumptech.glide.h_2) com.bumptech.glide.b_2.f(activity).a().G(uri).r())
                .g(x2.m_2.a)).I();
        activity.sourceBitmap = (Bitmap) ((n3.h_2) future).get();
        Bitmap bitmap = activity.sourceBitmap;
        // Scale the loaded bitmap to fit inside the target size
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight()), new RectF(0.0F, 0.0F, width, height),
                Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
