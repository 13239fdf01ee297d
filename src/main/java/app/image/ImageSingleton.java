/*
 * Holds a lazily created shared instance plus a public static bitmap field that any class can read
 * or replace.
 */
package app.image;

import android.graphics.Bitmap;

public final class ImageSingleton {
    public static ImageSingleton instance = null;

    public static Bitmap bitmap;

    public static ImageSingleton getInstance() {
        if (instance == null) {
            instance = new ImageSingleton();
        }
        return instance;
    }
}
