package app.nativead;

import utils.ViewSizeUtils;

/**
 * dp to pixel conversion of the native ad sizing, as ViewSizeUtils does it.
 */
final class DensityUtils {
    static int dpToPx(float dp) {
        return ViewSizeUtils.dpToPx(dp);
    }
}
