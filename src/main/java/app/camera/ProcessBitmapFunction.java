/*
 * Second step of the ID-card chain: straightens the captured bitmap, saves it as a JPEG and
 * records the file name on the side being captured. The returned Boolean is true only for the back
 * side.
 */
package app.camera;

import android.graphics.Bitmap;

import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import app.image.DocumentProcessor;
import app.image.FileUtils;
import app.image.ImageProcessor;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

public final class ProcessBitmapFunction implements Function<Object, Object> {
    public final MainCameraViewActivity activity;

    public ProcessBitmapFunction(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object value) {
        Bitmap input = (Bitmap) value;

        List corners = DocumentProcessor.detectCorners(input, 1);
        // When no corners are found the bitmap is used as captured; otherwise it is warped with
        // the input height as the target height.
        Bitmap warpBitmap = corners != null ? DocumentProcessor.warpBitmap(input, corners, input.getHeight()) : input;
        // Portrait results are turned to landscape, e.g. 1000x1600 becomes 1600x1000.
        if (warpBitmap.getWidth() < warpBitmap.getHeight()) {
            warpBitmap = ImageProcessor.rotateBitmap(warpBitmap, -90);
        }
        File processedFile = FileUtils.createTempImageFile(activity.getApplicationContext(),
                "/processed", ".jpg");
        FileUtils.saveJpegWithQuality(processedFile, warpBitmap, 75);
        if (activity.flowMode == 1) {
            activity.currentPage.processedName = processedFile.getName();
        } else if (activity.flowMode == 2) {
            activity.currentPage.processedAltName = processedFile.getName();
            return true;
        }
        return false;
    }
}
