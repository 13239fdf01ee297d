package analytics;

import android.content.Context;

import logging.EventLogger;

/**
 * The name the camera code logs its scan events under; both methods record the event through
 * EventLogger.
 */
public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }

    public static void logEvent(Context context, String name) {
        EventLogger.logEvent(context, name);
    }

    public static void log(Context context, String name) {
        EventLogger.logEvent(context, name);
    }
}
