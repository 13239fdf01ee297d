/*
 * Loads a Facebook Audience Network native ad with all media cached and shows it by passing the
 * placement ids to NativeIntAd. loadAd initializes the Facebook SDK through AdManager and loads
 * the NativeAd already held in adItem. Its listener stamps cacheTime on success and reports
 * errors, clicks and impressions to the base hooks. isLoading and isAdAvailable both read the
 * SDK's isAdLoaded, combined with isLoadFailed or the 50-minute cacheTime window.
 */
package com.free.ads.bean;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.free.ads.mix.NativeIntAd;

import ad.manager.AdManager;

import core.AppContext;

import logging.AdLogger;

/**
 * @desc Facebook原生广告类
 */

public class FbNativeAd extends AdObject<NativeAd> {

    public FbNativeAd() {
        super();
        adFormatType = "nav";
    }

    @Override
    public void setAdListener() {
    }

    @Override
    public void loadAd() {
        this.startLoadTime = System.currentTimeMillis();
        AdManager.getInstance().initFacebookAds();
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdLogger.debug("onError getErrorCode =  " + adError.getErrorCode() + " getErrorMessage = " + adError.getErrorMessage());
                // On this error path only isLoadFailed is set; the ad is not destroyed and
                // loadFinishTime is not stamped.
                FbNativeAd.this.isLoadFailed = true;
                onBaseAdLoadError(adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only cacheTime is stamped here, which opens the availability window;
                // loadFinishTime stays as it was.
                FbNativeAd.this.cacheTime = System.currentTimeMillis();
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

        // adItem must already hold a NativeAd, because it is dereferenced here and never created
        // in this class.
        NativeAd nativeAd = adItem;
        // MediaCacheFlag.ALL asks the SDK to cache every media type as part of this load.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withMediaCacheFlag(
                NativeAdBase.MediaCacheFlag.ALL)
                .withAdListener(listener).build());

        onBaseAdLoadStart();
    }

    @Override
    public boolean isLoading() {
        boolean isLoading = false;
        // This is also true before loadAd runs, since nothing is loaded and no failure is
        // recorded.
        if (!isLoadFailed && !adItem.isAdLoaded()) {
            isLoading = true;
        }
        return isLoading;
    }

    @Override
    public boolean isAdAvailable() {
        boolean available = false;
        long cacheTime0 = System.currentTimeMillis() - cacheTime;
        if (cacheTime0 < 3000000L && adItem.isAdLoaded()) {
            available = true;
        }
        return available;
    }

    @Override
    public boolean showAd(Activity activity) {
        boolean success = false;
        // The activity is passed on as given; true means NativeIntAd.show was called.
        if (isAdAvailable()) {
            NativeIntAd.show(activity, adPlaceId, adPlacementId);
            success = true;
        }
        return success;
    }

    @Override
    public boolean showAd(Fragment fragment) {
        boolean success = false;
        // A null or detached fragment gives false, so NativeIntAd.show is never handed a missing
        // context.
        if (isAdAvailable() && fragment != null && fragment.isAdded()) {
            NativeIntAd.show(fragment.getContext(), adPlaceId, adPlacementId);
            success = true;
        }
        return success;
    }

    /**
     * 不需要就销毁并传null 否则adItem会内存泄漏
     */
    @Override
    public void destroy() {
        // destroy releases the SDK ad but leaves the adItem reference in place.
        if (adItem != null) {
            adItem.destroy();
        }
    }

    @Override
    public boolean showAd() {
        boolean success = false;
        if (isAdAvailable()) {
            // With no host given, NativeIntAd is started from the application context.
            NativeIntAd.launchAd(AppContext.getApplication(), adPlaceId, adPlacementId);
            success = true;
        }
        return success;
    }

}
