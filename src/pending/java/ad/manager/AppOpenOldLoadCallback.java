/*
 * Load callback for AppOpenManagerOld that works through an ad place's ad sources on failure. The
 * retry count and source position are static fields of AppOpenManagerOld, shared by every
 * instance, and are reset to 0 after a success or when retries stop. A failure logs both counters
 * and the error, then asks the manager to load again while loadCount does not exceed the number of
 * sources. A success records the load time and clears the manager's adPlaceId.
 */
package ad.manager;

import callback.AdLoadListener;

import com.free.ads.AppOpenManagerOld;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdSourcesBean;

import java.util.Date;
import java.util.List;

import logger.AdLogger;

import stats.AdEventLogger;

public final class AppOpenOldLoadCallback extends m5.a_2.a_3 {

    public final AppOpenManagerOld manager;

    public final AdLoadListener listener;

    public final AdPlaceBean adPlaceBean;

    public AppOpenOldLoadCallback(AppOpenManagerOld appOpenManagerOld, AdPlaceBean adPlaceBean) {
        this.manager = appOpenManagerOld;
        this.listener = null;
        this.adPlaceBean = adPlaceBean;
    }

    @Override
    public final void onAdFailedToLoad(k5.k_2 loadError) {
        AdLogger.warn("AppOpenAds load " + this.manager.adPlaceId + " ,position " + AppOpenManagerOld.sourceIndex + ", Error Code " + loadError.a + ", " + loadError.b);
        AdLogger.warn("AppOpenAds retries " + AppOpenManagerOld.loadCount);
        AdEventLogger.logLoadError(this.manager.adPlaceId, loadError.a);
        List<AdSourcesBean> adSources = this.adPlaceBean.getAdSources();
        int retries = AppOpenManagerOld.loadCount;
        int size = adSources.size();
        AdLoadListener adLoadListener = this.listener;
        // Example: with 3 sources, a loadCount of 3 still tries again and 4 stops. When loadAd
        // returns false, the counters are reset and the failure is reported as if the retries had
        // run out.
        if (retries <= size) {
            if (this.manager.loadAd(adSources)) {
                return;
            }
            AppOpenManagerOld.loadCount = 0;
            AppOpenManagerOld.sourceIndex = 0;
            if (adLoadListener != null) {
                adLoadListener.onAdLoadFailed(loadError.a);
                return;
            }
            return;
        }
        AppOpenManagerOld.loadCount = 0;
        AppOpenManagerOld.sourceIndex = 0;
        if (adLoadListener != null) {
            adLoadListener.onAdLoadFailed(loadError.a);
        }
    }

    @Override
    public final void onAdLoaded(Object obj) {
        AdLogger.debug("AppOpenAds load success");
        this.manager.loadTime = new Date().getTime();
        this.manager.adPlaceId = "";
        AppOpenManagerOld.loadCount = 0;
        AdLoadListener adLoadListener = this.listener;
        if (adLoadListener != null) {
            // The listener receives null, not the loaded object.
            adLoadListener.onAdLoaded(null);
        }
    }
}
