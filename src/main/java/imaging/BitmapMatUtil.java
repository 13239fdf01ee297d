package imaging;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Bitmap to OpenCV Mat conversion.
 */
public final class BitmapMatUtil {
    /** An RGBA Mat (CV_8UC4) holding the bitmap's pixels. */
    public static Mat toMat(Bitmap bitmap) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        return mat;
    }
}
