package common;

import android.graphics.PointF;

/**
 * Plane geometry for hit tests of overlays.
 */
public final class GeometryUtils {

    private GeometryUtils() {
    }

    /** True if pt lies inside (or on an edge of) the triangle v1, v2, v3, in either winding. */
    public static boolean isInsideTriangle(PointF pt, PointF v1, PointF v2, PointF v3) {
        boolean b1 = crossProduct(pt, v1, v2) < 0.0f;
        boolean b2 = crossProduct(pt, v2, v3) < 0.0f;
        boolean b3 = crossProduct(pt, v3, v1) < 0.0f;
        return (b1 == b2) && (b2 == b3);
    }

    private static float crossProduct(PointF a, PointF b, PointF c) {
        return (a.x - c.x) * (b.y - c.y) - (b.x - c.x) * (a.y - c.y);
    }
}
