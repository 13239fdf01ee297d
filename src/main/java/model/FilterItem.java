package model;

import android.graphics.Bitmap;

/**
 * One entry of the filter strip: the filter type (0 = original, 1 to 6 = filters), the preview it
 * is applied to and its display name.
 */
public final class FilterItem {
    public final int type;
    public final Bitmap preview;
    public final String name;

    public FilterItem(int type, Bitmap preview, String name) {
        this.type = type;
        this.preview = preview;
        this.name = name;
    }
}
