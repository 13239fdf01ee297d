package common;

import android.content.Context;
import android.content.pm.PackageManager;

import core.AppContext;

public final class GeometryUtils {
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
