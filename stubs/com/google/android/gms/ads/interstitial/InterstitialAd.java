/* Stand-in for Google Mobile Ads' InterstitialAd (see ../MobileAds): "no fill" unless a test fills it. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        MobileAds.answer(adUnitId, new InterstitialAd(adUnitId), loadCallback);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * No interstitial screen appears; the dismissed callback has already run by the time show
     * returns.
     */
    public void show(Activity activity) {
        FullScreenContentCallback.runShow(callback);
    }
}
