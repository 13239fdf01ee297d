package analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * Analytics events of the ads code. No analytics service is linked, so events go to the log.
 */
public final class EventLogger {
    public static void logEvent(String event, Bundle params) {
        Log.i("EventLogger", event + " " + params);
    }
}
