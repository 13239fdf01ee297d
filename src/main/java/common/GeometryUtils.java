package common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;

import core.AppContext;

/**
 * Plane geometry for hit tests of overlays, and the app's install time.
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

    /** When the app was first installed, or 0 when the package manager does not know. */
    public static long getInstallTime() {
        Context context = AppContext.get();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
