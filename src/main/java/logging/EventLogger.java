package logging;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Records a named app event (scan kinds: "document", "id_card", "passport", "batch", "signature",
 * "id_card_retake") in the app's analytics.
 */
public final class EventLogger {
    private EventLogger() {
    }

    public static void logEvent(Context context, String name) {
        FirebaseAnalytics.getInstance(context).logEvent(name, new Bundle());
    }
}
