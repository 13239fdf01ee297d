package utils;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

import app.image.DocumentProcessor;

/**
 * Flattens a captured page: finds the page corners (DocumentProcessor.detectCorners with the given
 * detection mode) and warps the page to a rectangle. Without corners the bitmap is returned as is.
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static Bitmap process(Bitmap bitmap, int mode) {
        List<PointF> corners = DocumentProcessor.detectCorners(bitmap, mode);
        return corners != null ? DocumentProcessor.warpBitmap(bitmap, corners, bitmap.getHeight()) : bitmap;
    }
}
