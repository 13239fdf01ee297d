package app.overlay.geometry;

/**
 * A plain mutable holder. Its fields keep the Java defaults (0, null, 0f) until they are set.
 */
public final class Caption {

    public int count;
    public String label;
    public float weight;

}
