/*
 * Bridges AdLoadListener callbacks to a single AdLoader, holding only that reference, so every
 * load outcome is decided in the loader.
 */
package ad.manager;

import callback.AdLoadListener;

import com.free.ads.bean.AdObject;

/**
 * Forwards load results to its AdLoader's handlers; clicks are ignored here.
 */
public final class AdmobIntLoadListener implements AdLoadListener {

    public final AdLoader loader;

    public AdmobIntLoadListener(AdLoader adLoader) {
        this.loader = adLoader;
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdLoaded(AdObject adData) {
        this.loader.handleAdLoaded(adData);
    }

    @Override
    public final void onAdLoadFailed(int errorCode) {
        // The error code is passed through as received, without any mapping.
        this.loader.handleAdLoadFailed(errorCode);
    }
}
