package logging;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log output of the ads code, under the tag "AdLogger" unless a tag is given.
 */
public final class AdLogger {
    private static final String TAG = "AdLogger";

    /** For callers that log through the instance: log(priority, tag, args). */
    public static final AdLogger INSTANCE = new AdLogger();

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logTagged(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs the args, joined by spaces, at the given android.util.Log priority under tag. */
    public void log(int priority, String tag, Object[] args) {
        Log.println(priority, tag, TextUtils.join(" ", args));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void critical(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
