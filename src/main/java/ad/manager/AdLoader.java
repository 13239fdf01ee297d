/*
 * Loads an ad for one placement by trying its configured sources in list order, starting at
 * `position`. load() reads the current source's name and format, builds the matching wrapper,
 * binds a listener to this loader, and starts the request. Per the method docs below, the source
 * listeners report back through handleAdLoaded or handleAdLoadFailed. A failure moves `position`
 * forward and calls load() again until the list runs out; a success caches the ad in AdManager's
 * cache. The listener should be set before load() so it receives onLoadStart.
 */
package ad.manager;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.free.ads.bean.AdObject;
import com.free.ads.bean.AdmobIntAd;
import com.free.ads.bean.AdmobRewardAd;
import com.free.ads.bean.AdmobUnifiedAdvanceAd;
import com.free.ads.bean.AdmodAppOpenAd;
import com.free.ads.bean.FbIntAd;
import com.free.ads.bean.FbNativeAd;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdSourcesBean;
import callback.AdLoadListener;
import prefs.PrefsManager;
import util.TimeUtil;
import logging.AdLogger;
import network.NetworkChecker;

import java.util.List;

/**
 * Ad loader: prepares the ad of a placement, trying its ad sources one after another.
 */
public final class AdLoader {

    public Context context;
    public AdPlaceBean adPlaceBean;
    /**
     * Read from the placement once, in the constructor; its order is the fallback order in which
     * sources are tried.
     */
    public final List<AdSourcesBean> adSources;

    /**
     * Index of the source being tried. This class only ever increments it, so a second load() on
     * the same loader resumes after the last source tried, not at the first.
     */
    public int position;
    /**
     * Overwritten on every load() call, including each fallback, so the load time logged on
     * success counts only from the start of the source that succeeded.
     */
    public long loadStartTime;

    // 广告加载回调
    public AdLoadListener listener;

    /**
     * One slot per format. load() fills only the slot for the current source's format, and a later
     * attempt in the same format replaces the earlier wrapper.
     */
    public FbNativeAd fbNativeAd;
    public FbIntAd fbIntAd;
    public AdmobIntAd admobIntAd;
    public AdmodAppOpenAd admodAppOpenAd;
    public AdmobRewardAd admobRewardAd;
    public AdmobUnifiedAdvanceAd admobUnifiedAdvanceAd;

    public AdLoader(Context context, AdPlaceBean adPlaceBean) {
        this.context = context;
        this.adPlaceBean = adPlaceBean;
        this.adSources = adPlaceBean.getAdSources();
    }

    /**
     * 广告加载 fb nav/int, admob int/adv_nav/reward/open
     *
     */
    public AdLoader load() {
        // With no sources, the method returns null instead of this. The listener is not called and
        // the loading flag is left unchanged.
        if (adSources == null || adSources.isEmpty()) {
            return null;
        }

        // The timestamp, onLoadStart and the loading flag are set again on each fallback attempt,
        // because failures re-enter this method.
        loadStartTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onLoadStart();
        }
        // 设置加载的标志
        adPlaceBean.setLoading(true);
        // Requires position < adSources.size(). The first call uses 0 on a non-empty list, and
        // each re-entry below checks the bound first.
        AdSourcesBean adSourcesBean = adSources.get(position);
        String adType = adSourcesBean.getAdFormatType();
        String source = adSourcesBean.getAdSourceName();
        if (source.equals("fb")) {
            if (adType.equals("nav")) {
                // Facebook 原生广告
                if (!NetworkChecker.isNetworkAvailable() || adSourcesBean.getAdStatus() == 0) {
                    // Facebook formats also need a network connection. Being offline, or a status
                    // of 0, counts as a failure with code -1 and passes control to the next
                    // source.
                    loadFailed(-1);
                    return this;
                }
                // The wrapper carries two IDs: the placement's own ID, used for caching and
                // logging, and the source's ID, which is given to the network request.
                NativeAd nativeAd = new NativeAd(context, adSourcesBean.getAdPlaceID());
                fbNativeAd = new FbNativeAd();
                fbNativeAd.setAdPlaceId(adPlaceBean.getAdPlaceID());
                fbNativeAd.setAdPlacementId(adSourcesBean.getAdPlaceID());
                fbNativeAd.setAdItem(nativeAd);
                fbNativeAd.setAdStyle(adPlaceBean.getAdStyle());
                fbNativeAd.setAdSize(adSourcesBean.getAdSize());
                fbNativeAd.setAdScreen(adSourcesBean.getAdScreen());
                fbNativeAd.setWeight(adSourcesBean.getAdWeight());
                fbNativeAd.setLuckyBonus(adSourcesBean.getLuckyBonus());
                fbNativeAd.setSourceName(adSourcesBean.getAdSourceName());
                // The callback holds this loader, so the outcome comes back through it rather than
                // through this method's return value.
                fbNativeAd.setAdCallback(new FbNativeLoadListener(this));
                fbNativeAd.loadAd();
                return this;
            } else if (adType.equals("int")) {
                // Facebook 插屏
                if (!NetworkChecker.isNetworkAvailable() || adSourcesBean.getAdStatus() == 0) {
                    loadFailed(-1);
                    return this;
                }
                InterstitialAd interstitialAd = new InterstitialAd(context, adSourcesBean.getAdPlaceID());
                fbIntAd = new FbIntAd();
                fbIntAd.setAdPlaceId(adPlaceBean.getAdPlaceID());
                fbIntAd.setCreateTime(System.currentTimeMillis());
                fbIntAd.setAdItem(interstitialAd);
                fbIntAd.setWeight(adSourcesBean.getAdWeight());
                fbIntAd.setLuckyBonus(adSourcesBean.getLuckyBonus());
                fbIntAd.setAdPlacementId(adSourcesBean.getAdPlaceID());
                fbIntAd.setSourceName(adSourcesBean.getAdSourceName());
                fbIntAd.setAdCallback(new FbIntLoadListener(this));
                fbIntAd.loadAd();
                return this;
            }
        } else if (source.equals("admob")) {
            // admob
            if (adType.equals("int")) {
                // AdMob formats check only the status flag, not network availability.
                if (adSourcesBean.getAdStatus() == 0) {
                    loadFailed(-1);
                    return this;
                }
                admobIntAd = new AdmobIntAd();
                admobIntAd.setCreateTime(System.currentTimeMillis());
                admobIntAd.setAdPlaceId(adPlaceBean.getAdPlaceID());
                admobIntAd.setAdPlacementId(adSourcesBean.getAdPlaceID());
                admobIntAd.setSourceName(adSourcesBean.getAdSourceName());
                admobIntAd.setWeight(adSourcesBean.getAdWeight());
                admobIntAd.setLuckyBonus(adSourcesBean.getLuckyBonus());
                admobIntAd.setAdCallback(new AdmobIntLoadListener(this));
                admobIntAd.loadAd();
                return this;
            } else if (adType.equals("adv_nav")) {
                if (adSourcesBean.getAdStatus() == 0) {
                    loadFailed(-1);
                    return this;
                }
                admobUnifiedAdvanceAd = new AdmobUnifiedAdvanceAd();
                admobUnifiedAdvanceAd.setAdPlaceId(adPlaceBean.getAdPlaceID());
                admobUnifiedAdvanceAd.setAdPlacementId(adSourcesBean.getAdPlaceID());
                admobUnifiedAdvanceAd.setWeight(adSourcesBean.getAdWeight());
                admobUnifiedAdvanceAd.setLuckyBonus(adSourcesBean.getLuckyBonus());
                admobUnifiedAdvanceAd.setAdSize(adSourcesBean.getAdSize());
                admobUnifiedAdvanceAd.setAdStyle(adPlaceBean.getAdStyle());
                admobUnifiedAdvanceAd.setAdScreen(adSourcesBean.getAdScreen());
                admobUnifiedAdvanceAd.setSourceName(adSourcesBean.getAdSourceName());
                admobUnifiedAdvanceAd.setAdCallback(new AdmobNativeLoadListener(this));
                admobUnifiedAdvanceAd.loadAd();
                return this;
            } else if (adType.equals("reward")) {
                if (adSourcesBean.getAdStatus() == 0) {
                    loadFailed(-1);
                    return this;
                }
                admobRewardAd = new AdmobRewardAd();
                admobRewardAd.setAdPlaceId(adPlaceBean.getAdPlaceID());
                admobRewardAd.setAdPlacementId(adSourcesBean.getAdPlaceID());
                admobRewardAd.setWeight(adSourcesBean.getAdWeight());
                admobRewardAd.setLuckyBonus(adSourcesBean.getLuckyBonus());
                admobRewardAd.setAdSize(adSourcesBean.getAdSize());
                admobRewardAd.setAdScreen(adSourcesBean.getAdScreen());
                admobRewardAd.setSourceName(adSourcesBean.getAdSourceName());
                admobRewardAd.setAdCallback(new AdLoadListener5(this));
                admobRewardAd.loadAd();
                return this;
            } else if (adType.equals("open")) {
                if (adSourcesBean.getAdStatus() == 0) {
                    loadFailed(-1);
                    return this;
                }
                admodAppOpenAd = new AdmodAppOpenAd();
                admodAppOpenAd.setCreateTime(System.currentTimeMillis());
                admodAppOpenAd.setAdPlaceId(adPlaceBean.getAdPlaceID());
                admodAppOpenAd.setAdPlacementId(adSourcesBean.getAdPlaceID());
                admodAppOpenAd.setSourceName(adSourcesBean.getAdSourceName());
                // Unlike the other formats, the open ad gets no weight, lucky bonus, size or
                // screen.
                admodAppOpenAd.setAdCallback(new AdLoadListener6(this));
                admodAppOpenAd.loadAd();
                return this;
            }
        }

        // 当前的广告加载异常，尝试加载其他的广告，并且回调到接口
        position++;
        if (position < adSources.size()) {
            load();
        } else {
            adPlaceBean.setLoading(false);
            if (listener != null) {
                listener.onLoadFailed(-10000);
            }
        }

        return this;
    }

    /**
     * Moves on to the next source, or ends the attempt once all sources are used. The given
     * errorCode reaches the listener only for the last source. For example, with 3 sources, a
     * failure at position 2 makes position 3, which is not below 3, so onLoadFailed(errorCode)
     * fires.
     */
    public void loadFailed(int errorCode) {
        position++;
        AdLogger.debug("adPlaceID = " + adPlaceBean.getAdPlaceID()
                + " 加载失败 errorCode = " + errorCode
                + "，开始加载下一个广告 position = " + position
                + " adSourceSize = " + adSources.size());
        if (position < adSources.size()) {
            // 加载下一个广告
            load();
        } else {
            adPlaceBean.setLoading(false);
            if (listener != null) {
                listener.onLoadFailed(errorCode);
            }
        }
        // 设置广告加载失败的次数
        int count = PrefsManager.getInstance().getInt("key_ads_load_fail_count", 0);
        // Incremented once for each failed source, not once per placement. This runs after any
        // recursive load() returns, so nested synchronous failures are counted first.
        PrefsManager.getInstance().putInt("key_ads_load_fail_count", ++count);
    }

    /** The name the source callbacks (FbNativeLoadListener, AdmobIntLoadListener and the rest) report a failure by. */
    public void handleAdLoadFailed(int errorCode) {
        loadFailed(errorCode);
    }

    /** The name the source callbacks (FbNativeLoadListener, AdmobIntLoadListener and the rest) report a loaded ad by. */
    public void handleAdLoaded(AdObject adObject) {
        onLoadSuccess(adObject);
    }

    /**
     * Clears the loading flag, caches the ad, logs the position and load time, then notifies the
     * listener. The position is left as it is.
     */
    public void onLoadSuccess(final AdObject adObject) {
        adPlaceBean.setLoading(false);
        AdCache cache = AdManager.getInstance().adCache;
        // 缓存加载成功的广告
        if (adObject != null) {
            // A null ad is not cached, but the listener is still called with onLoaded(null).
            adObject.setCacheTime(System.currentTimeMillis());
            cache.addToCache(adObject);
        }
        // Exceptions from timing, logging or the listener's onLoaded are printed and swallowed. By
        // this point the ad is already cached and the loading flag cleared, so the load still
        // counts as a success.
        try {
            long loadTime = TimeUtil.elapsed(loadStartTime, 1000);
            AdLogger.info("adPlaceID = " + adPlaceBean.getAdPlaceID() + "加载成功 loadPosition = " + position + " loadTime = " + loadTime);
            // 回调新的广告
            if (listener != null) {
                listener.onLoaded(adObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
