/*
 * Stand-in for Facebook Audience Network (com.facebook.ads). Its real SDK needs Facebook's servers,
 * which cannot be reached here: loads end in "no fill" (error 1001) unless a test's own call gives
 * a placement one ad with fillForTest.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AudienceNetworkAds {
    private static boolean initialized;
    private static final List<String> fills = new ArrayList<>();

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /** Test hook: the next load for this placement gets an ad. */
    public static synchronized void fillForTest(String placementId) {
        fills.add(placementId);
    }

    /** Answers a load on the main thread: loaded when a test gave an ad, else "No Fill". */
    static void answer(Ad ad, String placementId, AdListener listener, Runnable onLoaded) {
        boolean filled;
        synchronized (AudienceNetworkAds.class) {
            filled = fills.remove(placementId);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (filled) {
                onLoaded.run();
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
