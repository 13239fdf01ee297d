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

    /** The name AdLoader reports a placement's loaded ad by. */
    default void onLoaded(AdObject adObject) {
        onAdLoaded(adObject);
    }

    /** The name AdLoader reports a placement's failure by. */
    default void onLoadFailed(int errorCode) {
        onAdLoadFailed(errorCode);
    }

    /** The name AdObject reports its own loaded ad by. */
    default void onLoadSuccess(AdObject adObject) {
        onAdLoaded(adObject);
    }

    /** The name AdObject reports its own failure by. */
    default void onLoadError(int errorCode) {
        onAdLoadFailed(errorCode);
    }

    default void onAdClicked() {
    }
}
