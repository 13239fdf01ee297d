package ad.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.free.ads.config.AdsConfigBean;

import app.util.DesDecryptor;
import callbacks.AdInitCallback;
import crash.CrashLogger;
import json.JsonUtils;
import logging.AdLogger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import prefs.PrefsManager;

/**
 * Answer of the ads-config request. A body that decrypts to a valid config is stored with its
 * time and loaded into AdManager; the callback then hears onInitSuccess, on the main thread.
 * Anything else (no answer, an error status, an undecodable body) gives onInitFailed.
 */
public final class AdLoadCallbackWrapper implements Callback {
    public final AdInitCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdLoadCallbackWrapper(AdInitCallback callback) {
        this.callback = callback;
        callback.onInitStarted();
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull java.io.IOException e) {
        AdLogger.warn("ads config request failed: " + e.getMessage());
        mainHandler.post(callback::onInitFailed);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        boolean stored = false;
        try {
            if (response.isSuccessful() && response.body() != null) {
                stored = applyAdsConfig(response.body().string());
            }
        } catch (Exception e) {
            CrashLogger.report(e);
        } finally {
            response.close();
        }
        mainHandler.post(stored ? callback::onInitSuccess : callback::onInitFailed);
    }

    /** Stores the decrypted config when it parses; true when stored. */
    public static boolean applyAdsConfig(String body) {
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        String json = DesDecryptor.decrypt(body);
        AdsConfigBean bean = null;
        try {
            bean = JsonUtils.fromJson(json, AdsConfigBean.class);
        } catch (Exception e) {
            CrashLogger.report(e);
        }
        if (bean == null) {
            return false;
        }
        PrefsManager.getInstance().putString("key_ads_config", json);
        PrefsManager.getInstance().putLong("key_ads_config_cache_time", System.currentTimeMillis());
        AdManager.getInstance().reloadAdsConfig();
        return true;
    }
}
