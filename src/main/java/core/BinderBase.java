package core;

import android.app.Application;
import android.content.Context;

/** Holds the application context for code that has none of its own (set once at start). */
public class BinderBase {
    public static BinderBase instance;
    public final Context context;

    public BinderBase(Application application) {
        this.context = application.getApplicationContext();
    }
}
