/*
 * First step of the ID-card chain: saves the captured bitmap as an original JPEG and passes the
 * same bitmap on unchanged. The front side starts a new PhotoItem in activity.currentPage, and the
 * back side adds its file to that page, so the front must be captured first.
 */
package app.camera;

import android.graphics.Bitmap;

import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import app.document.PhotoItem;
import app.image.FileUtils;
import io.reactivex.functions.Function;

import java.io.File;

public final class SaveIdOriginalBitmapFunction implements Function<Object, Object> {
    public final MainCameraViewActivity activity;

    public SaveIdOriginalBitmapFunction(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object value) {
        Bitmap orig = (Bitmap) value;
        File originalFile = FileUtils.createTempImageFile(activity.getApplicationContext(), "/original", ".jpg");
        FileUtils.saveJpeg(originalFile, orig);
        if (activity.flowMode == 1) {
            activity.currentPage = new PhotoItem(originalFile.getName(), "-1");
        } else if (activity.flowMode == 2) {
            activity.currentPage.originalBackupName = originalFile.getName();
        }
        return orig;
    }
}
