/*
 * Maps a bitmap to a filtered copy for an RxJava stream, choosing the filter from settings.type
 * and converting the OpenCV result back to a Bitmap.
 */
package adapters;

import android.graphics.Bitmap;

import app.image.ImageProcessor;
import model.FilterItem;

import io.reactivex.functions.Function;

import java.util.Objects;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public final class ImageFilterFunction implements Function<Object, Object> {
    public final FilterPreviewAdapter processor;
    public final FilterItem settings;

    @Override
    public final Object apply(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        FilterPreviewAdapter filterAdapter = this.processor;
        int i = this.settings.type;
        Objects.requireNonNull(filterAdapter);
        Mat matAlpha;
        // Types 1, 2, 3, 5 and 6 hand the bitmap to the ImageProcessor routine named in their
        // branch; type 4 converts it to a single gray channel here.
        if (i == 1) {
            matAlpha = ImageProcessor.applyGammaCorrection(bitmap);
        } else if (i == 2) {
            matAlpha = ImageProcessor.normalizeBackground(bitmap);
        } else if (i == 3) {
            matAlpha = ImageProcessor.enhanceText(bitmap);
        } else if (i == 4) {
            Mat source = new Mat();
            Utils.bitmapToMat(bitmap, source);
            Mat newMat = new Mat();
            Imgproc.cvtColor(source, newMat, Imgproc.COLOR_RGB2GRAY);
            // The source Mat is released as soon as the gray copy exists, and only the copy goes
            // on.
            source.release();
            matAlpha = newMat;
        } else if (i == 5) {
            matAlpha = ImageProcessor.denoiseBitmap(bitmap);
        } else if (i == 6) {
            matAlpha = ImageProcessor.removeShadows(bitmap);
        } else {
            // Any other type leaves the image unchanged.
            matAlpha = new Mat();
            Utils.bitmapToMat(bitmap, matAlpha);
        }
        // Each branch leaves one Mat in matAlpha, which is released once matToBitmap has produced
        // the returned bitmap.
        Bitmap filtered = ImageProcessor.matToBitmap(matAlpha);
        matAlpha.release();
        return filtered;
    }

    public ImageFilterFunction(FilterPreviewAdapter filterAdapter, FilterItem filterSettings) {
        this.processor = filterAdapter;
        this.settings = filterSettings;
    }

}
