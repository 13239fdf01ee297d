/*
 * Draws a bitmap through the base class's transform matrix. Its source points trace the bitmap's
 * corners and back to the first, which the base class maps through the matrix to outline and
 * hit-test the item. Its reported scale is the largest factor that fits the bitmap inside the
 * canvas.
 */
package motion.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.overlay.geometry.Transform;

public final class BitmapOverlay extends OverlayItem {
    public final Bitmap bitmap;
    public String label;

    /**
     * Create instance of overlay item from bitmap.
     *
     * @param width  canvas width
     * @param height canvas height
     */
    public BitmapOverlay(Transform bounds, Bitmap bitmap, int width, int height) {
        super(bounds, width, height);
        this.bitmap = bitmap;

        final float w = bitmap.getWidth();
        final float h = bitmap.getHeight();
        // The points run top-left, top-right, bottom-right, bottom-left, then top-left again so
        // the outline closes; the ten floats fill srcPoints exactly.
        float[] src =
                new float[]{
                        0.0f,
                        0.0f,
                        w,
                        0.0f,
                        w,
                        h,
                        0.0f,
                        h,
                        0.0f, 0.0f,  // Z
                };
        scale = 1.0f; // 100%
        System.arraycopy(src, 0, srcPoints, 0, src.length);
    }

    @Override
    public final void drawContent(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public final int getContentWidth() {
        return bitmap.getWidth();
    }

    @Override
    public final int getContentHeight() {
        return bitmap.getHeight();
    }

    @Override
    public final void recycle() {
        // Bitmaps that are already recycled are skipped, so recycle can run more than once, as it
        // does again from finalize.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public final float getScale() {
        float w = getContentWidth();
        float h = getContentHeight();
        // Example: a 2000 by 1000 bitmap on a 1000 by 1000 canvas gives min(0.5, 1.0) = 0.5.
        return Math.min((width * 1.0f) / w, (height * 1.0f) / h);
    }
}
