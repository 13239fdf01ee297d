/*
 * Receives the Mobile Ads initialization callback and logs the names of the adapters in its status
 * map.
 */
package ad.manager;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import logging.AdLogger;

/**
 * Ends AdManager's Mobile Ads start-up.
 */
public final class MobileAdsInitListener implements OnInitializationCompleteListener {
    public final AdManager manager;

    public MobileAdsInitListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // Only the adapter names are logged; their individual states are not read.
        AdLogger.debug("MobileAds initialized, adapters = " + status.getAdapterStatusMap().keySet());
    }
}
