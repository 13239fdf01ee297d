/*
 * Drives a Facebook Audience Network interstitial through the shared AdObject lifecycle. loadAd
 * initializes the Facebook SDK via AdManager, attaches a listener to the InterstitialAd already
 * held in adItem and starts the load. The listener reports errors, loads, clicks, impressions and
 * dismissal to the base hooks. Loading and availability come from the SDK's isAdLoaded, combined
 * with isLoadFailed or the 50-minute cacheTime window, and every showAd variant ends in the
 * no-argument show.
 */
package com.free.ads.bean;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ad.manager.AdManager;

import logging.AdLogger;

/**
 * @desc Facebook插页广告类
 */

public class FbIntAd extends AdObject<InterstitialAd> {

    public FbIntAd() {
        super();
        adFormatType = "int";
    }

    @Override
    public void setAdListener() {
    }

    @Override
    public void loadAd() {
        this.startLoadTime = System.currentTimeMillis();
        // Facebook SDK initialization is requested through AdManager before each load is issued.
        AdManager.getInstance().initFacebookAds();
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                onBaseAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdLogger.debug("onError getErrorCode =  " + adError.getErrorCode() + " getErrorMessage = " + adError.getErrorMessage());
                FbIntAd.this.isLoadFailed = true;
                FbIntAd.this.loadFinishTime = System.currentTimeMillis();
                // On error the interstitial is destroyed at once, before the base error hook runs.
                adItem.destroy();

                onBaseAdLoadError(adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FbIntAd.this.cacheTime = System.currentTimeMillis();
                FbIntAd.this.loadFinishTime = System.currentTimeMillis();
                onBaseAdLoadSuccess();
            }

            @Override
            public void onAdClicked(Ad ad) {
                onBaseAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                reportAdShowEvent();
            }
        };

        // loadAd dereferences adItem, so it must already hold an InterstitialAd; this class never
        // creates one.
        InterstitialAd interstitialAd = adItem;
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build());

        onBaseAdLoadStart();
    }

    @Override
    public boolean isLoading() {
        boolean isLoading = false;
        // This reads as loading whenever no failure is recorded and the SDK holds no ad, which is
        // also the case before loadAd is ever called.
        if (!isLoadFailed && !adItem.isAdLoaded()) {
            isLoading = true;
        }
        return isLoading;
    }

    @Override
    public boolean isAdAvailable() {
        boolean available = false;
        long cacheTime0 = System.currentTimeMillis() - cacheTime;
        // The ad must be within 3,000,000 ms (50 minutes) of onAdLoaded and still reported as
        // loaded by the SDK.
        if (cacheTime0 < 3000000L && adItem.isAdLoaded()) {
            available = true;
        }
        return available;
    }

    @Override
    public boolean showAd(Activity activity) {
        // The host is ignored because the interstitial's show takes no host.
        return showAd();
    }

    @Override
    public boolean showAd(Fragment fragment) {
        return showAd();
    }

    /**
     * 不需要就销毁并传null 否则adItem会内存泄漏
     */
    @Override
    public void destroy() {
        if (adItem != null) {
            adItem.destroy();
        }
    }

    @Override
    public boolean showAd() {
        boolean success = false;
        try {
            if (isAdAvailable()) {
                // The cache refresh is requested before show, so it runs even if show throws.
                AdManager.getInstance().refreshCache(this);
                adItem.show();
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

}
