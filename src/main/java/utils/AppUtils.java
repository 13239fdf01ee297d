/*
 * Reads the running app's display label through PackageManager, using the shared AppContext, and
 * declares an immutable holder for one package's details.
 */
package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import core.AppContext;

/** The app's own package facts, for the feedback mail and the rating texts. */
public final class AppUtils {
    private AppUtils() {
    }

    /** The app's label, e.g. "Document Scanner"; "" if the package cannot be read. */
    public static String getAppName() {
        // AppContext must already hold a context, and the package looked up is always this app's
        // own.
        Context context = AppContext.getContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // loadLabel falls back to the package name when no label is set.
            return info.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Every field is final and set once by the constructor, with no checks on the values.
     */
    public static final class AppInfo {
        public final String packageName;
        public final String name;
        public final Drawable icon;
        public final String path;
        public final String versionName;
        public final int versionCode;
        public final boolean isSystem;

        public AppInfo(String packageName, String name, Drawable icon, String path, String versionName, int versionCode, boolean isSystem) {
            this.packageName = packageName;
            this.name = name;
            this.icon = icon;
            this.path = path;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.isSystem = isSystem;
        }
    }
}
