package com.free.ads.bean;

import android.app.Activity;
import android.app.Application;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.internal.Preconditions;

import ad.manager.AdManager;

import k4.g_2;

import k5.a_2;
import k5.f_2;
import k5.j_2;
import k5.k_2;
import k5.n_2;

import q6.a60;
import q6.k60;
import q6.l60;
import q6.um;
import q6.xp;

import s5.g1_2;

import z5.b_2;
import z5.c_2;

/**
 * @desc 激励广告类
 */

public class AdmobRewardAd extends AdObject<b_2> {

    /**
     * Set true just before a request is sent and cleared by either load callback. It is the only
     * loading state this class reports.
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
        // A failure to show is reported through the load-error path with the error's code, so
        // listeners see it the same way as a failed load.
        adItem.a(new j_2() {
            @Override
            public void onAdFailedToShowFullScreenContent(a_2 adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                AdmobRewardAd.this.onBaseAdLoadError(adError.a);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                AdmobRewardAd.this.onBaseAdOnRewardVideoOpened();
                // Clearing the item as soon as it opens makes isAdAvailable false, so the same
                // rewarded ad is never shown twice.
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
        final f_2.a_2 builder = new f_2.a_2();
        checkIfAddAdmobNPA(builder);

        isLoading = true;
        f_2 adRequest = new f_2(builder);
        Application application = g_2.b();
        String placementId = getAdPlacementId();
        c_2 loadCallback = new c_2(){
            @Override
            public void onAdFailedToLoad(@NonNull k_2 loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                setAdItem(null);
                loadFinishTime = System.currentTimeMillis();

                isLoading = false;
                onBaseAdLoadError(loadAdError.a);
            }

            @Override
            public void onAdLoaded(@NonNull b_2 rewardedAd) {
                super.onAdLoaded(rewardedAd);
                setAdItem(rewardedAd);
                cacheTime = System.currentTimeMillis();
                loadFinishTime = System.currentTimeMillis();

                isLoading = false;
                onBaseAdLoadSuccess();
            }
        };
        // Each check throws with its message on a null value before any request is sent.
        Preconditions.checkNotNull(application, "Context cannot be null.");
        Preconditions.checkNotNull(placementId, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
        Preconditions.checkNotNull(loadCallback, "LoadCallback cannot be null.");
        k60 rewardedAdLoader = new k60(application, placementId);
        xp requestParcel = adRequest.a;
        // A RemoteException is only logged. onBaseAdLoadStart below still runs.
        try {
            a60 remoteAd = rewardedAdLoader.a;
            if (remoteAd != null) {
                remoteAd.w3(um.a.a(rewardedAdLoader.b, requestParcel), new l60(loadCallback, rewardedAdLoader));
            }
        } catch (RemoteException e) {
            g1_2.l("#007 Could not call remote method.", e);
        }

        onBaseAdLoadStart();
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public boolean isAdAvailable() {
        boolean available = false;
        // Age of the cached item in milliseconds. 3,000,000 ms is 50 minutes, so an ad cached at
        // time t is usable until just before t + 50 min.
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
                // The show event and cache refresh run before the show call, so they are recorded
                // even if showing then fails.
                reportAdShowEvent();
                AdManager.getInstance().refreshCache(this);

                adItem.b(activity, new n_2() {
                    @Override
                    public void onUserEarnedReward(@NonNull z5.a_2 rewardItem) {
                        AdmobRewardAd.this.onBaseAdOnRewarded(rewardItem);
                    }
                });
                // True only means the show call did not throw. Display errors arrive later through
                // onAdFailedToShowFullScreenContent.
                success = true;
            }
        } catch (Exception e) {
            // Any exception is logged and reported as false instead of propagating.
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public boolean showAd(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        // A fragment that is not attached to an activity cannot show a full-screen ad.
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
        // A rewarded ad needs an Activity here, so the no-argument form never shows anything.
        return false;
    }

}
