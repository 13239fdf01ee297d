package crash;

import android.util.Log;

public final class CrashLogger {
    /** No crash-report service is linked; the error goes to the log. */
    public static void report(Throwable throwable) {
        Log.e("CrashLogger", "reported", throwable);
    }
}
