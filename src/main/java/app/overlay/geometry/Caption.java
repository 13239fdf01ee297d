package app.overlay.geometry;

/**
 * Text style of a text overlay, read by TextOverlay: colour, size (a fraction of the canvas width)
 * and font name. A plain mutable holder; fields keep the Java defaults (0, 0f, null) until set.
 */
public final class Caption {

    public int color;
    public float textSize;
    public String fontName;

}
