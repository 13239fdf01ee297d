package utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import app.image.FileUtils;

/**
 * File helpers of the camera's save code, on top of app.image.FileUtils.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** A new, empty image file in the app folder folderName ("/original", "/processed", "/signature"). */
    public static File createImageFile(Context context, String folderName, String suffix) {
        return FileUtils.createTempImageFile(context, folderName, suffix);
    }

    /** Writes a processed page as a new JPEG (quality 75) in /processed and returns the file. */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        File file = FileUtils.createTempImageFile(context, "/processed", ".jpg");
        FileUtils.saveJpegWithQuality(file, bitmap, 75);
        return file;
    }

    public static void saveJpeg(File file, Bitmap bitmap) {
        FileUtils.saveJpeg(file, bitmap);
    }

    public static void savePng(File file, Bitmap bitmap) {
        FileUtils.savePng(file, bitmap);
    }
}
