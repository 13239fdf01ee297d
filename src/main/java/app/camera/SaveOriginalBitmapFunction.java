/*
 * An RxJava map step that writes the bitmap to a new temp JPEG under /original and replaces the
 * activity's currentPage with a PhotoItem for that file. It returns the same bitmap, so later
 * steps in the chain keep working on it.
 */
package app.camera;

import android.graphics.Bitmap;

import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

import java.io.File;

import io.reactivex.functions.Function;

import app.document.PhotoItem;
import app.image.FileUtils;

/**
 * Saves the captured bitmap as a new original image file and makes it the activity's current page.
 */
public final class SaveOriginalBitmapFunction implements Function<Object, Object> {
    public final MainCameraViewActivity activity;

    public SaveOriginalBitmapFunction(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object bitmap) {
        Bitmap bitmap1 = (Bitmap) bitmap;
        MainCameraViewActivity activity = this.activity;
        File file = FileUtils.createTempImageFile(activity.getApplicationContext(), "/original", ".jpg");
        FileUtils.saveJpeg(file, bitmap1);
        // The page keeps only the file name, not the full path, and replaces any page that was
        // current before.
        activity.currentPage = new PhotoItem(file.getName(), "-1");
        return bitmap1;
    }
}
