/*
 * Acts as an RxJava function step for MainCameraViewActivity. It detects document corners in a
 * captured bitmap and warps the bitmap to them when they are found. It then saves the result as a
 * JPEG at quality 75 in a temporary file and records that file's name on the activity's current
 * page. It returns true as the next item.
 */
package app.camera;

import android.graphics.Bitmap;

import app.image.DocumentProcessor;
import app.image.FileUtils;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

public final class ImageProcessor implements Function<Object, Object> {

    public final MainCameraViewActivity activity;

    public ImageProcessor(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object obj) {
        Bitmap processedBitmap = (Bitmap) obj;
        List corners = DocumentProcessor.detectCorners((Bitmap) obj, 2);
        if (corners != null) {
            // When no corners are detected, the original bitmap is saved unchanged.
            processedBitmap = DocumentProcessor.warpBitmap(processedBitmap, corners, processedBitmap.getHeight());
        }
        File tmpPageFile = FileUtils.createTempImageFile(this.activity.getApplicationContext(), "/processed", ".jpg");
        FileUtils.saveJpegWithQuality(tmpPageFile, processedBitmap, 75);
        this.activity.currentPage.processedName = tmpPageFile.getName();
        return true;
    }
}
