package callback;

import com.free.ads.bean.AdObject;

/**
 * Hears how the load of an ad ends. AdObject reports its own load here, and AdLoader reports the
 * end of a placement's waterfall.
 */
public interface AdLoadListener {
    default void onLoadStart() {
    }

    void onAdLoaded(AdObject adObject);

    void onAdLoadFailed(int errorCode);

    default void onAdClicked() {
    }
}
