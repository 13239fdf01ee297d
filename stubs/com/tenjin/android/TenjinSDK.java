/*
 * Stand-in for Tenjin's attribution SDK (com.tenjin:android-sdk), which reports installs to
 * Tenjin's servers: it keeps the key, store type and connect count locally; nothing is sent.
 */
package com.tenjin.android;

import android.content.Context;

public final class TenjinSDK {
    public enum AppStoreType { unspecified, googleplay, amazon, other }

    private static TenjinSDK instance;

    private final String apiKey;
    private AppStoreType appStore = AppStoreType.unspecified;
    private int connectCount;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null || !instance.apiKey.equals(apiKey)) {
            instance = new TenjinSDK(apiKey);
        }
        return instance;
    }

    public void setAppStore(AppStoreType type) {
        this.appStore = type;
    }

    public AppStoreType getAppStore() {
        return appStore;
    }

    public synchronized void connect() {
        connectCount++;
    }

    public synchronized int getConnectCount() {
        return connectCount;
    }
}
