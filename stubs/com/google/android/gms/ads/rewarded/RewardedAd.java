/* Stand-in for Google Mobile Ads' RewardedAd (see ../MobileAds): "no fill" unless a test fills it. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        MobileAds.answer(adUnitId, new RewardedAd(), loadCallback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback cb = callback;
        if (cb != null) {
            cb.onAdShowedFullScreenContent();
        }
        // Always grants amount 1, type "reward", at once; a real ad grants its configured reward
        // after viewing.
        listener.onUserEarnedReward(new RewardItem(1, "reward"));
        if (cb != null) {
            cb.onAdDismissedFullScreenContent();
        }
    }
}
