package core;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own. The application sets
 * instance in onCreate before anything else reads it.
 */
public final class AppContext {
    public static AppContext instance;
    public final Context context;

    public AppContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Context get() {
        return instance.context;
    }

    public static Context getContext() {
        return instance.context;
    }

    public static Application getApplication() {
        return (Application) instance.context;
    }
}
