package startup.hook;

import android.app.Activity;

import core.AppContext;

/**
 * Runs before a screen's own onCreate: makes sure the app-wide context holder is attached, so
 * code reached from the screen's set-up finds it even when the process was restored straight
 * into that screen.
 */
public final class StartupHook {
    private StartupHook() {
    }

    public static void attach(Activity activity) {
        if (AppContext.instance == null) {
            AppContext.instance = new AppContext(activity.getApplication());
        }
    }
}
