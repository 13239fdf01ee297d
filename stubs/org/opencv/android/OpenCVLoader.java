/*
 * Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader from the OpenCV Android SDK,
 * which Maven Central does not serve with desktop natives): loads the native library that
 * org.openpnp:opencv ships for this machine (Linux x86_64 or Arm) through nu.pattern.OpenCV.
 */
package org.opencv.android;

public class OpenCVLoader {
    private static boolean loaded;

    public static boolean initDebug() {
        return initLocal();
    }

    public static synchronized boolean initLocal() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                return false;
            }
        }
        return true;
    }
}
