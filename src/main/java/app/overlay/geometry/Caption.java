package app.overlay.geometry;

/**
 * Text style of a text overlay, read by TextOverlay: colour, font name and size (a fraction of the
 * canvas width).
 * A plain mutable holder. Its fields keep the Java defaults (0, null, 0f) until they are set.
 */
public final class Caption {

    public int color;
    public String fontName;
    public float textSize;

}
