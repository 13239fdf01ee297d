/*
 * Converts dp to pixels by system density, rounded half up; dpToPx only delegates.
 */
package utils;

import android.content.res.Resources;

public final class ViewSizeUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
