/*
 * Loads an app-open ad from the start placement whenever the app's process lifecycle reaches
 * onStart, and records a click when the app stops after one. loadStartAd skips loading while a
 * fresh ad is held, looks up the placement and hands its sources to loadAd, which requests from
 * the first enabled AdMob source. Click state and the counters are static, so all instances share
 * them.
 */
package com.free.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdSourcesBean;

import analytics.Analytics;

import java.util.List;

import ads.loader.AdLoader;

import logging.AdLogger;

import ad.manager.AdManager;
import ad.manager.AppOpenOldLoadCallback;

import admob.AdRequest;

public class AppOpenManagerOld implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Freshness window of 4 hours, which isAdFresh turns into 1000 × 60 × 60 × 4 = 14,400,000 ms.
     */
    private final static int TIME_OUT_HOURS = 4;
    public String adPlaceId;
    public long loadTime;
    public AppOpenOldLoadCallback adLoadListener;
    public AdLoader appOpenAd;
    public static boolean adClicked;
    public static int sourceIndex = 0;
    public static int loadCount = 0;

    @Override
    public void onStart(LifecycleOwner owner) {
        if (!adClicked) {
            isAdFresh();
        }
        AdLogger.warn("AppOpenAds, Can not show ad.");
        // A load is attempted on every start; loadStartAd returns at once if a fresh ad is held.
        loadStartAd();
        AdLogger.info("AppOpenManager Lifecycle onStart");
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        // While the static adClicked flag is true, each stop records an ad click with the manager.
        if (adClicked) {
            AdLogger.info("AppOpenManager clicked");
            AdManager.recordAdClick();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public final void loadStartAd() {
        if (isAdFresh()) {
            return;
        }
        AdPlaceBean adPlaceBean = AdManager.getInstance().findAdPlaceBean("start");
        // A missing start placement, or one with status 0, ends here without creating a callback.
        if (null == adPlaceBean || adPlaceBean.getAdStatus() == 0) {
            AdLogger.warn("No AppOpenAds bean found");
            return;
        }
        adLoadListener = new AppOpenOldLoadCallback(this, adPlaceBean);
        loadAd(adPlaceBean.getAdSources());
    }

    public final boolean loadAd(List<AdSourcesBean> adSources) {
        loadCount++;
        for (int i = 0; i < adSources.size(); i++) {
            AdSourcesBean adSourcesBean = adSources.get(i);
            // Only sources named admob with status 1 are loaded. Each skipped source advances
            // sourceIndex and wraps it to 0 at the list size, so with 3 sources an index of 2
            // becomes 0.
            if (!adSourcesBean.getAdSourceName().equals("admob")
                    || 1 != adSourcesBean.getAdStatus()) {
                sourceIndex++;
                if (sourceIndex >= adSources.size()) {
                    sourceIndex = 0;
                }
                continue;
            }
            AdLogger.info("AppOpenAds load position " + sourceIndex + " id: " + adSourcesBean.getAdPlaceID());
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = new AdRequest(builder);

            // The method returns right after this request, so later sources are not tried.
            AdLoader.load(null, adSourcesBean.getAdPlaceID(), request, adLoadListener);
            this.adPlaceId = adSourcesBean.getAdPlaceID();
            String adPlaceID = adSourcesBean.getAdPlaceID();
            Bundle bundle = new Bundle();
            bundle.putString("source", adPlaceID);
            Analytics.logEvent("AD_OPEN_LOAD", bundle);
            return true;
        }
        // Reached when the list is empty or holds no enabled AdMob source.
        return false;
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    public final boolean isAdFresh() {
        return appOpenAd != null && (System.currentTimeMillis() - loadTime <= 1000 * 60 * 60 * TIME_OUT_HOURS);
    }
}
