package model;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.Serializable;

/**
 * A saved signature image, kept by file name in the app's "/signature" pictures folder (the list
 * of them is stored as JSON by AppHelper).
 */
public class ImagePaths implements Serializable {
    public String name;

    public ImagePaths(String name) {
        this.name = name;
    }

    /** Full path of the signature image. */
    public String getPath(Context context) {
        return resolve(context, name);
    }

    /** Path of the image shown as the signature's preview: the image itself. */
    public String getPreviewPath(Context context) {
        return resolve(context, name);
    }

    /** Full path of the signature image with the given file name. */
    public static String resolve(Context context, String fileName) {
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/signature");
        return new File(folder, fileName).getAbsolutePath();
    }
}
