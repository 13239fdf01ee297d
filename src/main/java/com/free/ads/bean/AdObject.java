/*
 * Holds one ad with its ids, source, format, style and timing, and turns ad network events into
 * shared bookkeeping and caller callbacks. Subclasses supply the network object as T, load and
 * show it, and call the onBase* hooks as network events arrive. Those hooks report analytics first
 * and then notify the listener that is set, skipping any that is null. setAdItem stores the
 * network object and also makes the subclass attach its listeners. A per-placement show counter
 * kept in preferences is shared by reportAdShowEvent and setAdStyle.
 */
package com.free.ads.bean;

import callback.AdClickCallback;
import callback.AdLoadListener;
import callback.AdOnRewardedCallback;
import callback.DialogCallback;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import analytics.EventLogger;

import core.AppContext;
import prefs.PrefsManager;

import ad.manager.AdManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import params.AdRequestParams;

import logging.AdLogger;

import reporting.AdEventReporter;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class AdObject<T> {
    /**
     * Cache lifetime in milliseconds: 3000 * 1000 = 3,000,000 ms, which is 50 minutes, measured
     * from cacheTime.
     */
    public static final int EXPIRED_TIME = 3000 * 1000;
    public String adPlaceId;
    public String adPlacementId;
    public String sourceName;
    /**
     * int: 插屏广告
     */
    public String adFormatType;
    public T adItem;
    public long cacheTime;

    public AdClickCallback adClickCallback;
    /**
     * Receives the show lifecycle events: shown, closed and show failed.
     */
    public DialogCallback adShowCallback;

    public int adStyle;
    public AdOnRewardedCallback adOnRewardedCallback;
    public int weight;
    public int luckyBonus;

    public boolean isLoadFailed;
    public String adScreen;
    public String adSize;

    public long startLoadTime;
    public long loadFinishTime;
    public long createTime;
    /**
     * Receives load start, error and success; on success it is handed this object.
     */
    public AdLoadListener adCallback;

    public AdObject() {
    }

    public String getAdFormatType() {
        return adFormatType;
    }

    public void setAdPlacementId(String adPlacementId) {
        this.adPlacementId = adPlacementId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }


    public boolean isAdmob() {
        // TextUtils.equals does not throw on null, so a null sourceName simply counts as neither
        // admob nor fb.
        return TextUtils.equals(this.sourceName, "admob");
    }

    public boolean isFacebook() {
        return TextUtils.equals(this.sourceName, "fb");
    }

    public T getAdItem() {
        return adItem;
    }


    public void setAdFormatType(String adFormatType) {
        this.adFormatType = adFormatType;
    }

    public void onBaseAdClicked() {
        // The click is recorded with the manager and reported before the caller's callback runs,
        // so the bookkeeping happens even when no callback is set.
        AdManager.recordAdClick();
        reportAdClickEvent();
        if (adClickCallback != null) {
            adClickCallback.onAdClicked();
        }
    }

    public void onBaseAdLoadStart() {
        if (adCallback != null) {
            adCallback.onLoadStart();
        }
        // Load tracking uses code 0 here at start, 1 on success and 2 with the error code text on
        // failure.
        AdEventReporter.track(this, 0, null);
    }

    public void onBaseAdLoadError(int errorCode) {
        reportAdLoadFailedEvent(errorCode);
        if (adCallback != null) {
            adCallback.onLoadError(errorCode);
        }
    }

    public void onBaseAdLoadSuccess() {
        reportAdLoadSuccessEvent();
        if (adCallback != null) {
            adCallback.onLoadSuccess(this);
        }
    }

    public void onBaseAdShowed() {
        if (adShowCallback != null) {
            adShowCallback.onShown();
        }
    }

    public void onBaseAdClosed() {
        if (adShowCallback != null) {
            adShowCallback.onClosed();
        }
    }

    public void onBaseAdShowFailed() {
        if (adShowCallback != null) {
            adShowCallback.onShowFailed();
        }
    }

    public void onBaseAdOnRewardVideoOpened() {
        if (adOnRewardedCallback != null) {
            adOnRewardedCallback.onVideoOpened();
        }
    }

    public void onBaseAdOnRewardVideoStarted() {
        if (adOnRewardedCallback != null) {
            adOnRewardedCallback.onVideoStarted();
        }
    }

    public void onBaseAdOnRewarded(RewardItem rewardItem) {
        // The RewardItem is not passed on; the callback learns only that a reward was earned.
        if (adOnRewardedCallback != null) {
            adOnRewardedCallback.onRewarded();
        }
    }

    public void onBaseAdOnRewardVideoClosed() {
        if (adOnRewardedCallback != null) {
            adOnRewardedCallback.onVideoClosed();
        }
    }

    public void reportAdShowEvent() {
        // Raises the show counter under key ad_place_<adPlaceId>, the same key setAdStyle reads to
        // rotate styles. A null adPlaceId makes the key ad_place_null.
        int number = PrefsManager.getInstance().getInt("ad_place_" + adPlaceId, 0);
        number++;
        PrefsManager.getInstance().setInt("ad_place_" + adPlaceId, number);
        AdEventReporter.report("AD_Show", this);
    }

    public void reportAdClickEvent() {
        AdEventReporter.report("AD_Click", this);
    }

    public void reportAdLoadFailedEvent(int errorCode) {
        String source = adPlacementId;
        // Joins placement id and code: placement p1 with code 3 gives p1_3.
        String errorMsg = source + "_" + errorCode;

        Bundle bundle = new Bundle();
        bundle.putString("source_load_error", errorMsg);
        bundle.putString("country", PrefsManager.getInstance().getString("key_public_param_country_code"));
        EventLogger.logEvent("AD_Load_Failed", bundle);
        AdEventReporter.track(this, 2, String.valueOf(errorCode));
    }

    public void reportAdLoadSuccessEvent() {
        AdEventReporter.track(this, 1, null);
    }


    public void setAdClickCallback(AdClickCallback adClickCallback) {
        this.adClickCallback = adClickCallback;
    }

    public void setAdItem(T adItem) {
        this.adItem = adItem;
        // Each newly stored item gets the subclass's network listeners, which is why this setter
        // should be used rather than writing adItem directly.
        setAdListener();
    }

    public AdObject setAdCallback(AdLoadListener adCallback) {
        this.adCallback = adCallback;
        return this;
    }

    public void setAdShowCallback(DialogCallback adShowCallback) {
        this.adShowCallback = adShowCallback;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setAdStyle(int adStyle) {
        //将展示广告的增加了样式
        if (adStyle == 4) {
            String keyStr = "ad_place_" + adPlaceId;
            int count = PrefsManager.getInstance().getInt(keyStr, 0);
            int p = count % 3;
            int[] style = new int[]{1, 2, 3};
            adStyle = style[p];
            AdLogger.info("adPlaceId = " + adPlaceId + " showCount = " + count + " index = " + p + " finalStyle = " + adStyle);
        }
        this.adStyle = adStyle;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getAdScreen() {
        return adScreen;
    }

    public void setAdScreen(String adScreen) {
        this.adScreen = adScreen;
    }

    public void setAdOnRewardedCallback(AdOnRewardedCallback adOnRewardedCallback) {
        this.adOnRewardedCallback = adOnRewardedCallback;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getLuckyBonus() {
        return luckyBonus;
    }

    public void setLuckyBonus(int luckyBonus) {
        this.luckyBonus = luckyBonus;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getAdPlacementId() {
        return adPlacementId;
    }

    public String getAdSize() {
        return adSize;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public long getLoadFinishTime() {
        return loadFinishTime;
    }

    public void setLoadFinishTime(long loadFinishTime) {
        this.loadFinishTime = loadFinishTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getStartLoadTime() {
        return startLoadTime;
    }

    public void setStartLoadTime(long startLoadTime) {
        this.startLoadTime = startLoadTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "AdObject{" +
                ", adPlaceId='" + adPlaceId + '\'' +
                ", adPlacementId='" + adPlacementId + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", adFormatType='" + adFormatType + '\'' +
                '}';
    }

    /**
     * When the user's consent status is NON_PERSONALIZED, adds the AdMob extra npa=1 so the
     * request asks for non-personalized ads. Any other status leaves the builder unchanged.
     */
    public void checkIfAddAdmobNPA(AdRequest.Builder builder) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(AppContext.getContext());

        if (consentInformation.getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
    }

    /**
     * Same consent check as the builder overload, applied to the request parameter object.
     */
    public void checkIfAddAdmobNPA(AdRequestParams requestParams) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(AppContext.getContext());
        if (consentInformation.getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            requestParams.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
    }

    public abstract boolean isAdAvailable();


    public abstract boolean isLoading();

    /**
     * 展示广告
     *
     * @return true if ad is shown, otherwise false if not shown
     */
    public abstract boolean showAd();

    public abstract boolean showAd(Activity activity);

    public abstract boolean showAd(Fragment fragment);

    /**
     * Called by setAdItem each time an item is stored; implementations attach their network
     * listeners to adItem here.
     */
    public abstract void setAdListener();

    /**
     * 销毁广告
     */
    public abstract void destroy();


    public abstract void loadAd();

}
