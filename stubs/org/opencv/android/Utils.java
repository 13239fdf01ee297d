/*
 * Stand-in for OpenCV's Android helper org.opencv.android.Utils (OpenCV Android SDK, not in the
 * desktop org.openpnp:opencv jar): pixel copies between an android.graphics.Bitmap and a Mat.
 * bitmapToMat gives CV_8UC4 RGBA; matToBitmap takes CV_8UC1, CV_8UC3 (RGB) or CV_8UC4 (RGBA).
 * As in OpenCV, Mat data not flagged otherwise holds alpha-premultiplied colours.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        if (mat == null) throw new IllegalArgumentException("mat == null");
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] data = new byte[w * h * 4];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i], a = c >>> 24;
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            if (a != 255) {
                r = r * a / 255;
                g = g * a / 255;
                b = b * a / 255;
            }
            data[i * 4] = (byte) r;
            data[i * 4 + 1] = (byte) g;
            data[i * 4 + 2] = (byte) b;
            data[i * 4 + 3] = (byte) a;
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        if (mat == null) throw new IllegalArgumentException("mat == null");
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        int w = mat.cols(), h = mat.rows(), type = mat.type();
        // Sizes and Mat types are checked here in Java and fail with IllegalArgumentException,
        // unlike OpenCV, whose Java method checks only for null and leaves these checks to its
        // native code, which raises its own exception.
        if (w != bmp.getWidth() || h != bmp.getHeight()) {
            throw new IllegalArgumentException("Mat and Bitmap sizes differ");
        }
        if (type != CvType.CV_8UC1 && type != CvType.CV_8UC3 && type != CvType.CV_8UC4) {
            throw new IllegalArgumentException("Mat type must be CV_8UC1, CV_8UC3 or CV_8UC4");
        }
        int channels = mat.channels();
        byte[] data = new byte[w * h * channels];
        Mat src = mat.isContinuous() ? mat : mat.clone();
        src.get(0, 0, data);
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int r, g, b, a = 255;
            if (channels == 1) {
                r = g = b = data[i] & 0xff;
            } else {
                r = data[i * channels] & 0xff;
                g = data[i * channels + 1] & 0xff;
                b = data[i * channels + 2] & 0xff;
                if (channels == 4) {
                    a = data[i * 4 + 3] & 0xff;
                    // Bitmap.setPixels takes straight colours: undo premultiplied Mat data.
                    if (!premultiplyAlpha && a != 255) {
                        r = a == 0 ? 0 : Math.min(255, r * 255 / a);
                        g = a == 0 ? 0 : Math.min(255, g * 255 / a);
                        b = a == 0 ? 0 : Math.min(255, b * 255 / a);
                    }
                }
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
