/*
 * Process-wide singleton that decides whether an ad is shown for an ad place, and which one, using
 * settings kept in PrefsManager. The ad configuration JSON is parsed on first use into an
 * AdsConfigBean, and findAdPlaceBean looks up places in it. loadAd and showCachedAd first check
 * the show-ads switch, the VIP flag and the place's status, then serve from the shared AdCache
 * through getCachedAd. refreshCache prunes that cache and starts AdLoaders to refill places that
 * cache ads. Static helpers count ad clicks per day and, once the daily limit is passed, store a
 * timed ban that isForbidden counts down on the boot clock.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import analytics.AnalyticsHelper;

import bean.ForbiddenBean;

import callback.AdLoadListener;
import callback.DialogCallback;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.free.ads.bean.AdObject;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdsConfigBean;
import com.free.ads.service.AdIntentService;
import com.google.android.gms.ads.MobileAds;
import com.midarix.documentscanner.R;

import forbid.ForbiddenStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import json.JsonUtils;

import listener.CacheAdLoadListener;

import logging.AdLogger;

import picker.WeightedRandom;



import androidx.core.content.ContextCompat;

import core.AppContext;
import prefs.PrefsManager;
import util.TimeUtil;

public final class AdManager {
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * manager.
     */
    public static volatile AdManager instance;
    public String debugDeviceHashes = "YOUR_TEST_DEVICE_HASHES";
    /**
     * Comma-separated list; addTestDevices splits it on commas and registers each piece with the
     * Audience Network as a test device.
     */
    public String debugDeviceIds = "YOUR_TEST_DEVICE_IDS";
    public AdsConfigBean adsConfig;
    public AdCache adCache;
    /**
     * Read by addTestDevices: while true, test devices are registered even without the debug-mode
     * preference; initAds sets it to false.
     */
    public boolean initializing;
    /**
     * Double-checked lazy creation: the unlocked first check keeps later calls free of locking,
     * and the second check inside the lock stops two racing threads from each creating a manager.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public AdManager() {
        ContextCompat.getColor(AppContext.get(), R.color.ad_color_block_bg);

        new Handler();
        // The one cache that getCachedAd reads from and that refreshCache prunes and refills.
        adCache = new AdCache();
    }

    /**
     * Persisted under is_vip; while true, loadAd reports a failure and showCachedAd shows nothing.
     */
    public static void setVip(boolean isVip) {
        PrefsManager.getInstance().putBoolean("is_vip", isVip);
    }

    /** The name the billing helper stores the VIP flag by. */
    public static void setPremium(boolean isVip) {
        setVip(isVip);
    }

    /**
     * Defaults to false when the flag was never stored.
     */
    public static boolean isVip() {
        return PrefsManager.getInstance().getBoolean("is_vip", false);
    }

    public static String getAdsConfigJson() {
        return PrefsManager.getInstance().readString("key_ads_config");
    }

    /**
     * 广告配置是否有效
     */
    public static boolean isCacheValid() {
        // -1 is the default for a config that was never cached.
        long cacheTime = PrefsManager.getInstance().getLong("key_ads_config_cache_time", -1);
        String json = getAdsConfigJson();
        // Age of the cache in milliseconds: it is compared with 3600000 (one hour) and logged
        // divided by 60 and then 1000 as minutes. Math.abs makes a timestamp in the future count
        // as elapsed time too.
        long intervalTime = Math.abs(TimeUtil.getTimeSpanByNow(cacheTime, 1));
        // True when the cache is stale: no JSON stored, no timestamp, or older than an hour. The
        // method returns the negation. Example: a config saved 30 minutes ago gives 1800000, which
        // is not above 3600000, so the method logs 30min and returns true.
        boolean valid = TextUtils.isEmpty(json) ||
                (cacheTime == -1) ||
                intervalTime > 3600000L;
        if (!valid) {
            AdLogger.debug("The ad configuration cache is valid,Cache time is = " + Math.round(((intervalTime * 1.0) / 60.0) / 1000) + "min");
            return true;
        }
        AdLogger.debug("Ad configuration cache is invalid, Cache time is = " + (cacheTime != -1 ? Math.round(((intervalTime * 1.0) / 60.0) / 1000) : -1) + "min");
        return false;
    }

    public static String getAudienceUrl() {
        return PrefsManager.getInstance().getString("key_audience_url");
    }

    public static void recordAdClick() {
        try {
            // Lifetime click total, kept apart from the daily count below.
            final int totalAdClicks = PrefsManager.getInstance().getInt("key_ad_click_count", 0);
            PrefsManager.getInstance().putInt("key_ad_click_count", totalAdClicks + 1);
            int todayAdClickCount = PrefsManager.getInstance().getInt("key_today_ad_click_count", 0);
            // Defaults to 0, which lies before any day start, so the first click ever starts a
            // fresh daily count.
            final long lastAdClickTime = PrefsManager.getInstance().getLong("key_last_ad_click_timestamp", 0L);
            // the daily count restarts when the last click was not today
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long todayStartTime = calendar.getTimeInMillis();
            // Today is the window from local midnight up to, but not including, the next midnight
            // 86400000 ms later.
            boolean isToday = lastAdClickTime >= todayStartTime && lastAdClickTime < todayStartTime + 86400000L;
            if (!isToday) {
                todayAdClickCount = 0;
                // A last click from an earlier day resets the stored count to 0 before the
                // increment below stores 1.
                setTodayAdClickCount(todayAdClickCount);
            }
            setTodayAdClickCount(++todayAdClickCount);
            final long currentTime = System.currentTimeMillis();
            PrefsManager.getInstance().putLong("key_last_ad_click_timestamp", currentTime);
            final int maxClicks = PrefsManager.getInstance().getInt("key_max_ad_clicks_debug", -1);
            // A debug override replaces the stored limit when it is not -1; the stored limit
            // defaults to 5.
            final int maxAdClicks = maxClicks == -1 ? PrefsManager.getInstance().getInt("key_max_ad_clicks", 5) : maxClicks;
            AdLogger.debug("todayAdClickCount = " + todayAdClickCount + " maxAdClicks = " + maxAdClicks);
            // Equality means the ban is written only on the first click past the limit. With a
            // limit of 5 it fires on the sixth click of the day, and the seventh click, which
            // counts 7, writes nothing new.
            if (todayAdClickCount == maxAdClicks + 1) {
                AdLogger.warn("start forbidden...");
                AdLogger.debug("start forbidden 24 hours...");
                ForbiddenBean forbiddenBean = new ForbiddenBean();
                // Both timestamps come from the boot clock (elapsedRealtime), which isForbidden
                // compares against to count the ban down.
                forbiddenBean.updateTime = forbiddenBean.startTime = SystemClock.elapsedRealtime();
                // The ban length comes from key_forbidden_time. When that key is unset (-1),
                // remainTime keeps whatever value a new ForbiddenBean starts with.
                long forbiddenTime = PrefsManager.getInstance().getLong("key_forbidden_time", -1);
                if (forbiddenTime != -1) {
                    forbiddenBean.remainTime = forbiddenTime;
                }
                ForbiddenStore.save(JsonUtils.toJson(forbiddenBean));
            }
        } catch (Exception e) {
            // Any exception while counting is only printed, and the remaining steps of this click
            // are skipped.
            e.printStackTrace();
        }
    }

    public static boolean isForbidden() {
        String forbiddenBeanStr = PrefsManager.getInstance().getString("key_forbidden_bean");
        boolean isForbidden = false;
        // A missing ban, or JSON that parses to null, means not forbidden.
        if (!TextUtils.isEmpty(forbiddenBeanStr)) {
            ForbiddenBean forbiddenBean = JsonUtils.fromJson(forbiddenBeanStr, ForbiddenBean.class);
            if (forbiddenBean != null) {
                long forbiddenStartTime = forbiddenBean.startTime;
                long forbiddenRemainTime = forbiddenBean.remainTime;
                long forbiddenUpdateTime = forbiddenBean.updateTime;

                // Boot-time clock; it restarts from zero after a reboot, which the branch below
                // detects.
                long nowStartBootTime = SystemClock.elapsedRealtime();
                AdLogger.debug("\n" +
                        "nowStartBootTime = " + nowStartBootTime + "\n" +
                        "forbiddenStartTime = " + forbiddenStartTime + "\n" +
                        "forbiddenRemainTime = " + forbiddenRemainTime + "\n" +
                        "forbiddenUpdateTime = " + forbiddenUpdateTime
                );
                // Same boot session: the ban is charged only for the time since the last check
                // (updateTime), so repeated calls never subtract the same span twice. Example:
                // remainTime 86400000, updateTime 1000000 and now 4600000 give 3600000 elapsed and
                // 82800000 left.
                if (nowStartBootTime > forbiddenStartTime) {
                    long currentIntervalTime = nowStartBootTime - forbiddenUpdateTime;
                    forbiddenRemainTime = forbiddenRemainTime - currentIntervalTime;
                    forbiddenBean.remainTime = forbiddenRemainTime;
                    AdLogger.debug("forbiddenRemainTime = " + forbiddenRemainTime);
                    // Once the countdown reaches zero, the stored ban is replaced by an empty
                    // string and false is returned.
                    if (forbiddenRemainTime <= 0) {
                        AdLogger.debug("符合条件解封用户...");
                        ForbiddenStore.save("");
                        return isForbidden;
                    }
                } else {
                    // The boot clock is below the start, so the device has restarted. The ban's
                    // clock restarts here without charging any time, and remainTime is left
                    // unchanged.
                    forbiddenBean.startTime = nowStartBootTime;
                }
                // Saving the new updateTime is what lets the next call charge only the time after
                // this one.
                forbiddenBean.updateTime = nowStartBootTime;
                ForbiddenStore.save(JsonUtils.toJson(forbiddenBean));
                isForbidden = true;
            }
        }
        return isForbidden;
    }

    /**
     * Only stores the value; recordAdClick decides when the count resets.
     */
    public static void setTodayAdClickCount(int todayAdClickCount) {
        AdLogger.debug("todayAdClickCount = " + todayAdClickCount);
        PrefsManager.getInstance().putInt("key_today_ad_click_count", todayAdClickCount);
    }

    /**
     * Parses the stored JSON again on every call and replaces the held config. An empty string
     * leaves the previous config in place, and a parse exception is only printed.
     */
    public final void reloadAdsConfig() {
        try {
            String json = getAdsConfigJson();
            if (!TextUtils.isEmpty(json)) {
                adsConfig = JsonUtils.fromJson(json, AdsConfigBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored JSON only on first use and then returns the held bean. It stays null while
     * no config JSON is stored.
     */
    public final AdsConfigBean getAdsConfig() {
        try {
            if (adsConfig == null) {
                String json = getAdsConfigJson();
                if (!TextUtils.isEmpty(json)) {
                    adsConfig = JsonUtils.fromJson(json, AdsConfigBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adsConfig;
    }

    public final AdPlaceBean findAdPlaceBean(String adPlaceId) {
        // Returns the first place whose ID equals adPlaceId, skipping null entries and null IDs.
        // It returns null for an empty ID, a missing config or no match.
        if (!TextUtils.isEmpty(adPlaceId) &&
                getAdsConfig() != null && getAdsConfig().getAds() != null) {
            for (AdPlaceBean adPlaceBean : getAdsConfig().getAds()) {
                if (adPlaceBean == null) {
                    continue;
                }
                String adPlaceBeanID = adPlaceBean.getAdPlaceID();
                if (adPlaceBeanID == null) {
                    continue;
                }
                if (adPlaceBeanID.equals(adPlaceId)) {
                    return adPlaceBean;
                }
            }
        }
        return null;
    }

    public final void initAds(Context context) {
        MobileAdsInitListener initListener = new MobileAdsInitListener(this);
        // Google Mobile Ads SDK start-up; listeners wait while it is already running
        MobileAds.initialize(context, initListener);
        // Cleared right after the initialize call returns, so from then on addTestDevices
        // registers devices only through the debug-mode preference.
        initializing = false;

        // Stored for getAudienceUrl to read.
        PrefsManager.getInstance().putString("key_audience_url", "https://api.audience.example/scan.php");
        // Background refresh of the stored config (fetched only when the cache is stale).
        context.startService(new Intent(context, AdIntentService.class).setAction("com.free.ads.service.action.refresh_data"));
    }

    public final void refreshCache(AdObject adObject) {
        // The passed ad is removed from the cache first, whether or not a network is available.
        adCache.cacheList.remove(adObject);
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        if (connectivityManager == null) {
            networkInfo = null;
        } else {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // Without an active connection nothing else happens: failed ads are not pruned and no
        // refill is started.
        if (networkInfo != null && networkInfo.isConnected()) {
            /**
             * 移除所有加载失败过的缓存广告。
             */
            Iterator<AdObject> iterator = adCache.cacheList.iterator();
            while (iterator.hasNext()) {
                AdObject ad = iterator.next();
                if (ad.isLoadFailed) {
                    iterator.remove();
                }
            }

            // Refill step: each place that is enabled (status not 0) and cached (cacheMode not 0),
            // but has no available cached ad, gets a new load.
            AdsConfigBean adsConfig = getAdsConfig();
            if (adsConfig != null) {
                List<AdPlaceBean> adPlaceBeanList = getAdsConfig().getAds();
                if (adPlaceBeanList != null && !adPlaceBeanList.isEmpty()) {
                    for (AdPlaceBean adPlaceBean : adPlaceBeanList) {
                        if (adPlaceBean == null) {
                            continue;
                        }
                        if (adPlaceBean.getAdStatus() == 0) {
                            continue;
                        }
                        /**
                         * 不缓存的直接continue
                         */
                        if (adPlaceBean.getCacheMode() == 0) {
                            continue;
                        }
                        boolean cacheIsAvailable = false;
                        for (Iterator it = adCache.cacheList.iterator(); it.hasNext(); ) {
                            AdObject cacheAd = (AdObject) it.next();
                            if (cacheAd == null) {
                                continue;
                            }
                            if (!cacheAd.isAdAvailable()) {
                                continue;
                            }
                            // One available ad for the place is enough to skip loading for it.
                            if (cacheAd.getAdPlaceId().equals(adPlaceBean.getAdPlaceID())) {
                                cacheIsAvailable = true;
                                break;
                            }
                        }

                        if (!cacheIsAvailable) {
                            AdLoader adLoader = new AdLoader(AppContext.get(), adPlaceBean);
                            // A CacheAdLoadListener receives the result instead of a caller's
                            // listener.
                            adLoader.listener = new CacheAdLoadListener();
                            adLoader.load();
                        }
                    }
                }
            }
        }
    }

    public final void initFacebookAds() {
        // Guarded so the Audience Network is initialized only once per process.
        if (!AudienceNetworkAds.isInitialized(AppContext.get())) {
            AudienceNetworkAds.initialize(AppContext.get());
        }
    }

    public final void addTestDevices() {
        boolean showAds = PrefsManager.getInstance().getBoolean("key_enable_ads_debug_mode", false);
        // Test devices are added only in debug mode or while the initializing flag is set.
        if (getInstance().initializing || showAds) {
            ArrayList<String> testDeviceList = new ArrayList<>();
            try {
                // Each comma-separated piece becomes one test device ID; the pieces are not
                // trimmed.
                testDeviceList.addAll(Arrays.asList(debugDeviceIds.split(",")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (String deviceId : testDeviceList) {
                AdSettings.addTestDevice(deviceId);
            }
        }
    }

    public final AdObject getCachedAd(String adPlaceId) {
        AdPlaceBean adPlaceBeanFind = findAdPlaceBean(adPlaceId);
        // An unknown place ID yields no cached ad.
        if (adPlaceBeanFind == null) {
            return null;
        }
        AdObject cachedAd = null;
        // priorMode 0 scans the whole cache and priorMode 1 picks by weight; any other mode
        // returns null.
        if (adPlaceBeanFind.getPriorMode() == 0) {
            // the last available match in the cache is used
            for (Object item : adCache.cacheList) {
                AdObject cacheAd = (AdObject) item;
                if (cacheAd == null) {
                    continue;
                }
                // Entries without a place ID are skipped before the equals call.
                if (TextUtils.isEmpty(cacheAd.getAdPlaceId())) {
                    continue;
                }
                if (cacheAd.getAdPlaceId().equals(adPlaceBeanFind.getAdPlaceID()) && cacheAd.isAdAvailable()) {
                    cachedAd = cacheAd;
                }
            }
            return cachedAd;
        } else if (adPlaceBeanFind.getPriorMode() == 1) {
            // Every available cached ad for this place becomes a candidate for the weighted pick.
            ArrayList<AdObject> adObjectList = new ArrayList<>();
            for (Object item : adCache.cacheList) {
                AdObject cacheAd = (AdObject) item;
                if (cacheAd.getAdPlaceId().equals(adPlaceBeanFind.getAdPlaceID()) && cacheAd.isAdAvailable()) {
                    adObjectList.add(cacheAd);
                }
            }
            if (!adObjectList.isEmpty()) {
                if (adPlaceBeanFind.getPriorMode() == 0) {
                    /**
                     * 按顺序加载广告
                     */
                    return adObjectList.get(0);
                } else {
                    /**
                     * 按权重加载广告
                     */
                    WeightedRandom weightedRandom = new WeightedRandom(adObjectList);
                    // The map is read as running totals: its last key is used as the total weight,
                    // and each ad sits under the key that ends its share.
                    TreeMap weightMap = (TreeMap) weightedRandom.weightMap;
                    if (weightMap.size() == 1) {
                        return (AdObject) weightMap.get(weightMap.firstKey());
                    } else if (weightMap.size() > 1) {
                        double totalWeight = (Double) weightMap.lastKey();
                        double randomWeight = Math.random() * totalWeight;
                        // tailMap with false keeps only keys strictly above the random value, and
                        // its first key is the smallest such key. Example: with keys 2.0 and 5.0,
                        // a random value of 3.1 in [0, 5) picks the ad under 5.0, and a value
                        // below 2.0 picks the ad under 2.0.
                        SortedMap tailMap = weightMap.tailMap(randomWeight, false);
                        return (AdObject) weightMap.get(tailMap.firstKey());
                    }
                }
            }
            return null;
        }
        return null;
    }

    public final void loadAd(String adPlaceId, AdLoadListener adLoadListener) {
        AdPlaceBean adPlaceBeanFind = findAdPlaceBean(adPlaceId);
        // Ads are served only when the global switch (default true) is on, the user is not VIP,
        // and the place exists with a nonzero status.
        boolean showAds = PrefsManager.getInstance().getBoolean("key_show_ads", true) && !isVip() && adPlaceBeanFind != null && adPlaceBeanFind.getAdStatus() != 0;
        if (showAds) {
            AdObject cachedAd = getInstance().getCachedAd(adPlaceId);
            // A cached ad is handed back synchronously and no network load starts.
            if (cachedAd != null) {
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded(cachedAd);
                }
                return;
            }
            try {
                AdLoader adLoader = new AdLoader(AppContext.get(), adPlaceBeanFind);
                // The caller's listener receives the fresh load's result directly.
                adLoader.listener = adLoadListener;
                adLoader.load();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (adLoadListener != null) {
                // -1 signals that ads are switched off for this place or this user.
                adLoadListener.onAdLoadFailed(-1);
            }
        }
    }

    public final boolean showCachedAd(Activity activity, String adPlaceId, DialogCallback dialogCallback) {
        boolean showAds = PrefsManager.getInstance().getBoolean("key_show_ads", true) && !isVip();
        // The place is looked up only when ads are switched on and the user is not VIP.
        AdPlaceBean adPlaceBeanFind = showAds ? getInstance().findAdPlaceBean(adPlaceId) : null;
        showAds = showAds && adPlaceBeanFind != null && adPlaceBeanFind.getAdStatus() != 0;
        if (showAds) {
            Bundle bundle = new Bundle();
            bundle.putString("source", adPlaceId);
            // AD_Require is logged with the place ID as source before the cache is checked, so it
            // counts requests even when no ad is ready.
            AnalyticsHelper.logEvent("AD_Require", bundle);
            AdObject cachedAd = getInstance().getCachedAd(adPlaceId);
            if (cachedAd != null) {
                AdLogger.debug("show cache ads adPlaceId = " + adPlaceId);
                // Unlike loadAd, this never starts a load: only an ad already in the cache can be
                // shown, and the callback is attached before showing.
                cachedAd.setAdShowCallback(dialogCallback);
                cachedAd.showAd(activity);
                return true;
            }
        }
        // Every path that shows nothing reports through dialogCallback, so it must not be null
        // here; the method then returns false.
        dialogCallback.onAdShowFailed();
        return false;
    }

    /** The name the splash screen calls showCachedAd by. */
    public final boolean showAd(Activity activity, String adPlaceId, DialogCallback dialogCallback) {
        return showCachedAd(activity, adPlaceId, dialogCallback);
    }
}
