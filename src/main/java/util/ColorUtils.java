package util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Holds the background colour of ad items, resolved once at start-up.
 */
public final class ColorUtils {
    public static int adItemColor;

    public static void init(Context context, int colorRes) {
        adItemColor = ContextCompat.getColor(context, colorRes);
    }

    /** The colour of colorRes, as ContextCompat.getColor gives it. */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
