/*
 * Wraps an AdMob rewarded ad in the shared AdObject lifecycle. loadAd requests an ad with the
 * application context and reports start, success or failure to the base hooks. setAdListener
 * routes full-screen events back to those hooks, and showAd plays the cached ad and passes on any
 * earned reward. The isLoading flag is set before the request and cleared in both load callbacks,
 * while cacheTime, stamped on success, decides how long a loaded ad counts as usable.
 * setAdListener returns early while adItem is null, so it only has an effect after a successful
 * load.
 */
package com.free.ads.bean;

import android.app.Activity;
import android.app.Application;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.Preconditions;

import ad.manager.AdManager;

import core.AppContext;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * @desc 激励广告类
 */

public class AdmobRewardAd extends AdObject<RewardedAd> {

    /**
     * RewardedAd offers no loading query, so this class tracks loading itself: true from loadAd
     * until one of the two load callbacks runs.
     */
    private boolean isLoading = false;
    public AdmobRewardAd() {
        super();
        adFormatType = "reward";
    }

    @Override
    public void setAdListener() {
        if (adItem == null) {
            return;
        }
        adItem.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // A failure to show is reported through the load-error hook, with the SDK's error
                // code.
                AdmobRewardAd.this.onBaseAdLoadError(adError.getCode());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                AdmobRewardAd.this.onBaseAdOnRewardVideoOpened();
                // Dropping the ad once it is on screen makes isAdAvailable false, so the same
                // RewardedAd cannot be shown a second time.
                setAdItem(null);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                AdmobRewardAd.this.onBaseAdOnRewardVideoClosed();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdmobRewardAd.this.onBaseAdClicked();
            }
        });
    }

    @Override
    public void loadAd() {
        this.startLoadTime = System.currentTimeMillis();
        final AdRequest.Builder builder = new AdRequest.Builder();
        checkIfAddAdmobNPA(builder);

        isLoading = true;
        AdRequest adRequest = builder.build();
        Application application = AppContext.getApplication();
        String placementId = getAdPlacementId();
        RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Clearing adItem on failure keeps isAdAvailable false until a later load
                // succeeds.
                setAdItem(null);
                loadFinishTime = System.currentTimeMillis();

                isLoading = false;
                onBaseAdLoadError(loadAdError.getCode());
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                setAdItem(rewardedAd);
                // cacheTime opens the availability window that isAdAvailable checks.
                cacheTime = System.currentTimeMillis();
                loadFinishTime = System.currentTimeMillis();

                isLoading = false;
                onBaseAdLoadSuccess();
            }
        };
        Preconditions.checkNotNull(application, "Context cannot be null.");
        Preconditions.checkNotNull(placementId, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
        Preconditions.checkNotNull(loadCallback, "LoadCallback cannot be null.");
        // Each argument is checked for null first, so a missing application context or placement
        // id throws here instead of inside the SDK.
        RewardedAd.load(application, placementId, adRequest, loadCallback);

        onBaseAdLoadStart();
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public boolean isAdAvailable() {
        boolean available = false;
        // 3,000,000 ms is 50 minutes: an ad cached 2,999,999 ms ago is still available, while one
        // cached exactly 3,000,000 ms ago is not.
        long cacheTime0 = System.currentTimeMillis() - cacheTime;
        if (adItem != null && cacheTime0 < 3000000L) {
            available = true;
        }
        return available;
    }

    @Override
    public boolean showAd(Activity activity) {
        boolean success = false;

        try {
            if (isAdAvailable()) {
                // The show event is reported and AdManager.refreshCache gets this object before
                // show is called, so both happen even if show then throws.
                reportAdShowEvent();
                AdManager.getInstance().refreshCache(this);

                adItem.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // The SDK's RewardItem is passed unchanged to the base reward hook.
                        AdmobRewardAd.this.onBaseAdOnRewarded(rewardItem);
                    }
                });
                success = true;
            }
        } catch (Exception e) {
            // Any exception while showing is printed and turned into a false result instead of
            // propagating.
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public boolean showAd(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        // A fragment with no activity attached cannot host the ad, so this reports failure.
        if (activity == null) {
            return false;
        }
        return showAd(activity);
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean showAd() {
        // A rewarded ad needs an Activity here, so the no-argument variant always returns false.
        return false;
    }

}
