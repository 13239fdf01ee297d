package listener;

import com.free.ads.bean.AdObject;

import callback.AdLoadListener;
import logging.AdLogger;

/** Listener of AdManager's cache refills: the result is only logged. */
public final class CacheAdLoadListener implements AdLoadListener {
    @Override
    public void onAdLoaded(AdObject adObject) {
        AdLogger.debug("cache refilled: " + adObject);
    }

    @Override
    public void onAdLoadFailed(int errorCode) {
        AdLogger.debug("cache refill failed, errorCode = " + errorCode);
    }
}
