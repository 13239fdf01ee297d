package intents;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/** Starts activities that may not exist on the device. */
public final class IntentUtils {
    private IntentUtils() {
    }

    /** True if the intent was started; false when the context is null or nothing handles it. */
    public static boolean startSafely(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
