/*
 * Loads the ad configuration when started with one of two intent actions, and caches a validated
 * copy for the rest of the app. A plain refresh first reloads AdManager from local data and goes
 * to the server only when the cache is not valid. A forced refresh always goes to the server. The
 * fetch is asynchronous and guarded by the isRefreshing flag, and its result is handed to
 * AdsConfigCallback along with this service. cacheAdsConfig then decrypts and checks the payload,
 * writes it to preferences, reloads AdManager and posts AdsConfigLoadedEvent.
 */
package com.free.ads.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import callback.AdsConfigCallback;

import com.free.ads.config.AdsConfigBean;

import common.GeometryUtils;

import crash.CrashLogger;

import event.AdsConfigLoadedEvent;

import json.JsonUtils;

import logging.AdLogger;

import ad.manager.AdManager;

import network.NetworkClient;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import app.util.AdUrlBuilder;
import app.util.DesDecryptor;

import prefs.PrefsManager;
import util.TimeUtil;

public class AdIntentService extends Service {

    /**
     * While true, reloadAdsConfigFromServer returns at once, so at most one request is started
     * while it stays set; nothing in this class sets it back to false.
     */
    public boolean isRefreshing;
    /**
     * Wall-clock milliseconds at which the latest server fetch was started.
     */
    public long lastRefreshTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            // A plain refresh reloads from local data first, so a valid cache skips the network
            // entirely.
            if ("com.free.ads.service.action.refresh_data".equals(action)){
                AdManager.getInstance().reloadAdsConfig();
                if (!AdManager.isCacheValid()){
                    reloadAdsConfigFromServer();
                }
            } else if ("com.free.ads.service.action.refresh_data_force".equals(action)){
                // The forced action skips the cache check and always fetches.
                reloadAdsConfigFromServer();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void reloadAdsConfigFromServer() {
        AdLogger.log("isRefreshing = " + isRefreshing);
        if (isRefreshing) {
            return;
        }
        // Set before building the request, so a second start command arriving during this call is
        // rejected.
        isRefreshing = true;
        lastRefreshTime = System.currentTimeMillis();

        String finalUrl = AdUrlBuilder.buildUrl(AdManager.getAudienceUrl());
        AdLogger.log("url = " + finalUrl);
        Request request = new Request.Builder().url(finalUrl).build();
        Call call = NetworkClient.getInstance().okHttpClient.newCall(request);
        // enqueue returns immediately and OkHttp delivers the response to AdsConfigCallback on its
        // own thread.
        call.enqueue(new AdsConfigCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * A null or empty payload is ignored. Otherwise the text is decrypted and parsed into
     * AdsConfigBean as a check, and only a non-null result lets anything be written.
     */
    public static void cacheAdsConfig(AdIntentService service, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        boolean isJsonCorrect = false;
        final String decryptedJsonString = DesDecryptor.decrypt(jsonStr);
        try {
            final AdsConfigBean adsConfigBean = JsonUtils.fromJson(decryptedJsonString, AdsConfigBean.class);
            isJsonCorrect = adsConfigBean != null;
        } catch (final Exception e) {
            e.printStackTrace();
            CrashLogger.report(e);
        }
        if (isJsonCorrect) {
            // The decrypted JSON is cached, not the raw response text.
            PrefsManager.getInstance().putString("key_ads_config", decryptedJsonString);

            final long now = System.currentTimeMillis();
            PrefsManager.getInstance().putLong("key_ads_config_cache_time", now);
            //记录加载广告配置的方式
            PrefsManager.getInstance().putString("key_ad_param_name", "loadFromServer");
            PrefsManager.getInstance().putLong("key_load_ads_install_time", GeometryUtils.getInstallTime());
            // 86400000 is the number of milliseconds in one day (24 × 60 × 60 × 1000), used to
            // turn the install time into days.
            PrefsManager.getInstance().putLong("key_load_ads_install_days", TimeUtil.toDays(GeometryUtils.getInstallTime(), 86400000));
            PrefsManager.getInstance().putBoolean("key_load_ads_from_network", true);
            AdLogger.log("广告配置加载成功,更新广告本地缓存 " + DesDecryptor.decrypt(jsonStr));
            // Reload runs after every preference write, so AdManager reads the new cache; the
            // event is posted last so subscribers see the reloaded state.
            AdManager.getInstance().reloadAdsConfig();
            EventBus.getDefault().post(new AdsConfigLoadedEvent());
        }
    }
}
