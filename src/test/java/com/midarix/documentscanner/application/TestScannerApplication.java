package com.midarix.documentscanner.application;

import java.lang.reflect.Field;

/**
 * Robolectric builds this instead of the manifest's ScannerApplication (it looks for "Test" + the
 * application's name). On a device every Application is a new process; Robolectric reuses the
 * process for each test, so the app's process-wide singletons are cleared before the real
 * onCreate runs again.
 */
public class TestScannerApplication extends ScannerApplication {

    @Override
    public void onCreate() {
        clear(core.AppContext.class, "instance");
        clear(prefs.PrefsManager.class, "instance");
        clear(network.NetworkClient.class, "instance");
        clear(inject.ComponentHolder.class, "instance");
        clear(ad.manager.AdManager.class, "instance");
        clear(app.image.ImageSingleton.class, "instance");
        clear(com.midarix.documentscanner.persistence.AppDatabase.class, "INSTANCE");
        clear(com.midarix.documentscanner.billing.BillingHelper.class, "instance");
        clear(com.free.ads.AppOpenManager.class, "instance");
        clear(app.image.AppHelper.class, "instance");
        set(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>()); // roots in the last test's folders
        analytics.AnalyticsHelper.preferences = null;
        com.midarix.documentscanner.BaseActivity.mode = null;
        super.onCreate();
    }

    private static void clear(Class<?> type, String name) {
        set(type, name, null);
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + "." + name, e);
        }
    }
}
