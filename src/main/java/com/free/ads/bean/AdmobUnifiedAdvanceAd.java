/*
 * Preloads an AdMob native ad through AdLoader and shows it by passing the placement ids to
 * NativeIntAd; the ad is not rendered here. loadAd builds the loader with a muted-video option and
 * an AdChoices corner picked from adStyle, adScreen and the locale's layout direction. The loaded
 * callback stores the ad and sets isLoaded, while the listener reports failures, clicks and
 * impressions to the base hooks. isLoading asks the loader itself, and isAdAvailable combines
 * isLoaded with the 50-minute cacheTime window.
 */
package com.free.ads.bean;

import android.app.Activity;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.free.ads.mix.NativeIntAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.Locale;

import core.AppContext;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;

import logging.AdLogger;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * @desc Admob 原生预加载
 */

public class AdmobUnifiedAdvanceAd extends AdObject<NativeAd> {

    private AdLoader adLoader;
    /**
     * Only the loaded callback sets this, and nothing in this class clears it.
     */
    private boolean isLoaded;

    public AdmobUnifiedAdvanceAd() {
        super();
        adFormatType = "adv_nav";
    }

    @Override
    public void setAdListener() {

    }

    @Override
    public void loadAd() {
        // The loader is built from the application context and the adPlacementId field.
        AdLoader.Builder builder = new AdLoader.Builder(AppContext.getApplication(), adPlacementId);
        NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                isLoaded = true;
                setAdItem(nativeAd);
                onBaseAdLoadSuccess();
            }
        };
        builder.forNativeAd(nativeAdLoadedListener);

        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        // Full screen styles put the AdChoices icon on the opposite corner; right-to-left locales mirror it
        boolean fullScreenStyle = (adStyle == 2 || adStyle == 3 || adStyle == 0)
                && TextUtils.equals(adScreen, "full");
        // Worked example: in a left-to-right locale, adStyle 2 with adScreen "full" gives 0, while
        // the same style on any other screen gives 1. A right-to-left locale (layout direction 1)
        // swaps the two results.
        int adChoicesPlacement;
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            adChoicesPlacement = fullScreenStyle ? 1 : 0;
        } else {
            adChoicesPlacement = fullScreenStyle ? 0 : 1;
        }
        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setAdChoicesPlacement(adChoicesPlacement).setVideoOptions(videoOptions).build());

        AdListener adLoadCallback = new AdListener(){

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                AdLogger.warn("adPlaceId = " + adPlaceId + " adPlacementId = " + adPlacementId + " errorCode = " + adError.getCode());
                // The failure is recorded in the shared isLoadFailed field before the base error
                // hook runs.
                isLoadFailed = true;
                onBaseAdLoadError(adError.getCode());
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                onBaseAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // The show event is reported when the SDK logs an impression, not when showAd is
                // called.
                reportAdShowEvent();
            }
        };

        builder.withAdListener(adLoadCallback);
        // The built loader is kept in a field so that isLoading can query it later.
        adLoader = builder.build();

        final AdRequest.Builder requestBuilder = new AdRequest.Builder();
        checkIfAddAdmobNPA(requestBuilder);

        adLoader.loadAd(requestBuilder.build());

        onBaseAdLoadStart();
    }

    @Override
    public boolean isLoading() {
        boolean isLoading = false;
        // Before the first loadAd, adLoader is null and this reports not loading.
        if (adLoader != null) {
            boolean loading;
            loading = adLoader.isLoading();
            if (loading) {
                isLoading = true;
            }
        }
        return isLoading;
    }

    @Override
    public boolean isAdAvailable() {
        boolean available = false;
        long cacheTime0 = System.currentTimeMillis() - cacheTime;
        if (cacheTime0 < 3000000L && isLoaded) {
            available = true;
        }
        return available;
    }

    @Override
    public boolean showAd(Activity activity) {
        boolean success = false;
        // Returns true once NativeIntAd.show has been called; a null activity or an unavailable ad
        // gives false.
        if (isAdAvailable() && activity != null) {
            NativeIntAd.show(activity, adPlaceId, adPlacementId);
            success = true;
        }
        return success;
    }

    @Override
    public boolean showAd(Fragment fragment) {
        boolean success = false;
        // isAdded excludes a fragment that is not attached, whose context would be unusable.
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
