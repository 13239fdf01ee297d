package inject;

import android.app.Application;

/** Base of the app's Application (the place of Hilt's generated Hilt_ScannerApplication). */
public abstract class ScannerApplicationBase extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
