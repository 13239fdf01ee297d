package app.image;

import android.app.Activity;

/**
 * The gallery picker under the name the camera screen calls it by; see CameraUtils.openGallery.
 */
public final class ImagePicker {
    private ImagePicker() {
    }

    public static void open(Activity activity, boolean allowMultiple) {
        CameraUtils.openGallery(activity, allowMultiple);
    }
}
