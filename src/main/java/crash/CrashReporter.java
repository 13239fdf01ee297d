package crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The crash reporter under the name the camera screen records its errors through.
 */
public final class CrashReporter {
    private CrashReporter() {
    }

    public static FirebaseCrashlytics getInstance() {
        return FirebaseCrashlytics.getInstance();
    }
}
