/*
 * A WorkManager job that fetches the ad configuration from the server synchronously on the
 * worker's background thread. Input key "key_force_update" decides whether a valid local cache
 * lets the job skip the request. A successful body goes through applyAdsConfig, which decrypts and
 * checks it, stores it in preferences, reloads AdManager and posts AdsConfigLoadedEvent. Network
 * and parse errors are only reported.
 */
package com.free.ads.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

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
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import app.util.AdUrlBuilder;
import app.util.DesDecryptor;

import prefs.PrefsManager;
import util.TimeUtil;

public class AdsConfigUpdateWorker extends Worker {

    /**
     * Start time of the current request, used only to log how long the download took.
     */
    public long lastRequestTime;

    public AdsConfigUpdateWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Data inputData = getInputData();
        boolean forceUpdate = inputData.getBoolean("key_force_update", false);
        boolean hasValidCache = AdManager.isCacheValid();
        AdLogger.log("forceUpdate = " + forceUpdate + " checkIfCacheValid = " + hasValidCache);
        // A skip returns failure rather than success, so WorkManager records this run as failed
        // and any work chained after it does not run.
        if (!forceUpdate && hasValidCache){
            //不是强制更新，且有本地缓存有效
            return Result.failure();
        }
        lastRequestTime = System.currentTimeMillis();

        String finalUrl = AdUrlBuilder.buildUrl(AdManager.getAudienceUrl());

        AdLogger.log("url = " + finalUrl);

        try {
            final Request request = new Request.Builder().url(finalUrl).build();
            final Call call = NetworkClient.getInstance().okHttpClient.newCall(request);
            // execute blocks until the response arrives, which is acceptable here because doWork
            // runs off the main thread.
            final Response response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                // string() reads the whole body and closes it.
                final String jsonStr = response.body().string();
                // Elapsed milliseconds divided by 1000.0 gives seconds with a fraction, e.g. 1500
                // ms logs "1.5s".
                AdLogger.log("服务器广告配置加载耗时 = " + ((System.currentTimeMillis() - lastRequestTime) / 1000.0) + "s");
                applyAdsConfig(jsonStr);
            } else {
                // An unsuccessful response is closed so its connection is released.
                response.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.report(e);
        }
        // Success is returned even after an HTTP error or exception, so WorkManager never retries
        // this run.
        return Result.success();
    }

    /**
     * Same steps as AdIntentService.cacheAdsConfig. Empty input is ignored, and preferences change
     * only when the decrypted text parses into a non-null AdsConfigBean. After writing, AdManager
     * is reloaded and the event is posted.
     */
    public void applyAdsConfig(String jsonStr) {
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
            PrefsManager.getInstance().putString("key_ads_config", decryptedJsonString);
            PrefsManager.getInstance().putLong("key_ads_config_cache_time", System.currentTimeMillis());
            //记录加载广告配置的方式
            PrefsManager.getInstance().putString("key_ad_param_name", "loadFromServer");
            PrefsManager.getInstance().putLong("key_load_ads_install_time", GeometryUtils.getInstallTime());
            PrefsManager.getInstance().putLong("key_load_ads_install_days", TimeUtil.toDays(GeometryUtils.getInstallTime(), 86400000));
            PrefsManager.getInstance().putBoolean("key_load_ads_from_network", true);
            AdLogger.log("广告配置加载成功,更新广告本地缓存 " + DesDecryptor.decrypt(jsonStr));
            AdManager.getInstance().reloadAdsConfig();
            EventBus.getDefault().post(new AdsConfigLoadedEvent());
        }
    }
}
