/*
 * Handles app-open ad load results for AppOpenManager. A failed load is logged, and while the
 * manager's loadAttempts is below maxRetries another load from the place's ad sources is
 * requested; otherwise the optional AdInitCallback is told of the failure. A successful load
 * stores the ad on the manager, records the current time in lastShowTime and resets loadAttempts.
 */
package ad.manager;

import callback.AdInitCallback;

import com.free.ads.AppOpenManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.free.ads.config.AdPlaceBean;
import com.free.ads.config.AdSourcesBean;

import java.util.Date;
import java.util.List;

import stats.AdEventLogger;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final AppOpenManager manager;

    public final AdInitCallback callback;

    public final AdPlaceBean appOpenAdBean;

    public AppOpenLoadCallback(AppOpenManager appOpenManager, AdPlaceBean adPlaceBean) {
        this.manager = appOpenManager;
        this.callback = null;
        this.appOpenAdBean = adPlaceBean;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        AdEventLogger.logLoadError(this.manager.lastAdPlaceId, adError.getCode());
        AppOpenManager appOpenManager = this.manager;
        if (appOpenManager.loadAttempts < appOpenManager.maxRetries) {
            List<AdSourcesBean> adSources = this.appOpenAdBean.getAdSources();
            appOpenManager.loadFromSources(adSources);
        } else {
            AdInitCallback adInitCallback = this.callback;
            if (adInitCallback != null) {
                adInitCallback.onLoadFailed();
            }
        }
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        AppOpenManager appOpenManager = this.manager;
        appOpenManager.appOpenAd = appOpenAd;
        appOpenManager.lastShowTime = new Date().getTime();
        // Resetting the attempt count gives the next run of failures the full retry budget.
        this.manager.loadAttempts = 0;
        AdInitCallback adInitCallback = this.callback;
        if (adInitCallback != null) {
            adInitCallback.onLoaded();
        }
    }
}
