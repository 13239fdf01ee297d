/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), which Maven Central does not
 * serve. Initialization completes at once. No ad network is reached: every load ends in "no fill"
 * unless a test's own call gives an ad unit one ad with fillForTest.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class MobileAds {
    private static final List<String> fills = new ArrayList<>();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }

    /** Test hook: the next load for this ad unit gets an ad. */
    public static synchronized void fillForTest(String adUnitId) {
        fills.add(adUnitId);
    }

    static synchronized boolean takeFill(String adUnitId) {
        return fills.remove(adUnitId);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Answers a load: the ad when a test gave one, else error 3 "No fill.". */
    public static <T> void answer(String adUnitId, T ad, AdLoadCallback<T> callback) {
        boolean filled = takeFill(adUnitId);
        post(() -> {
            if (filled) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
