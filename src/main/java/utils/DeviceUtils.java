/*
 * Screen width in pixels, from the system's display metrics.
 */
package utils;

import android.content.res.Resources;

public final class DeviceUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
