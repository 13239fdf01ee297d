/*
 * Loads and shows an AdMob interstitial for one placement, wiring the SDK callbacks into the base
 * class hooks. loadAd marks the object as loading, fires the request and reports load start. On
 * load, the callback stores the ad through setAdItem, which attaches the full-screen callbacks,
 * then stamps the cache and finish times and clears the loading flag. Once the ad appears on
 * screen the item is cleared, so each loaded ad is shown at most once.
 */
package com.free.ads.bean;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import core.AppContext;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ad.manager.AdManager;

import logging.AdLogger;

public class AdmobIntAd extends AdObject<InterstitialAd> {
    private boolean isLoading = false;

    public AdmobIntAd() {
        super.adFormatType = "int";
    }


    // Load Google ads
    @Override
    public void loadAd() {
        startLoadTime = System.currentTimeMillis();

        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests give up after 10,000 ms of HTTP time.
        builder.setHttpTimeoutMillis(10000);

        checkIfAddAdmobNPA(builder);
        // Set before the request is issued, so isLoading reports true for as long as the request
        // is outstanding.
        isLoading = true;

        AdRequest request = builder.build();
        InterstitialAd.load(AppContext.getContext(), getAdPlacementId(), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                setAdItem(interstitialAd);
                // Starts the 50-minute expiry window that isAdAvailable checks.
                cacheTime = System.currentTimeMillis();
                loadFinishTime = System.currentTimeMillis();
                isLoading = false;
                onBaseAdLoadSuccess();
            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdLogger.info("adPlaceId = " + adPlaceId + " adPlacementId = " + adPlacementId + " errorCode = " + loadAdError.getCode());
                // Drops any previously held ad, so a failed reload also makes isAdAvailable return
                // false.
                setAdItem(null);
                loadFinishTime = System.currentTimeMillis();
                isLoading = false;
                onBaseAdLoadError(loadAdError.getCode());
            }

        });
        // Load start is reported after the asynchronous request has been issued, not when it
        // completes.
        onBaseAdLoadStart();
    }


    @Override
    public boolean isAdAvailable() {
        long now = System.currentTimeMillis();
        // Example: an ad cached at time t is still fresh at t + 2,999,999 ms and expired at t +
        // 3,000,000 ms.
        boolean notExpired = now - cacheTime < EXPIRED_TIME;
        return adItem != null && notExpired;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean showAd() {
        return false;
    }

    @Override
    public boolean showAd(Activity activity) {
        try {
            if (isAdAvailable()) {
                // The show is counted and the manager's cache refreshed before show() is called.
                // An exception anywhere in this block is printed and false is returned, even if
                // the count has already been raised.
                reportAdShowEvent();
                AdManager.getInstance().refreshCache(this);
                adItem.show(activity);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean showAd(Fragment fragment) {
        // A fragment that is not attached has no activity, and then nothing is shown.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        return showAd(activity);
    }

    @Override
    public void setAdListener() {
        // Reached from setAdItem with null after a failed load or a show, when there is nothing to
        // attach.
        if (adItem == null) {
            return;
        }
        adItem.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                super.onAdClicked();
                onBaseAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                super.onAdDismissedFullScreenContent();
                onBaseAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                super.onAdFailedToShowFullScreenContent(adError);
                onBaseAdShowFailed();
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                super.onAdShowedFullScreenContent();
                // Clearing the item once it is on screen makes this ad single-use; the null passes
                // through setAdListener's early return.
                setAdItem(null);
                onBaseAdShowed();
            }
        });
    }
}
