package reporting;

import android.os.Bundle;

import com.free.ads.bean.AdObject;

import analytics.EventLogger;

public final class AdEventReporter {
    /** Reports an ad event (AD_Show, AD_Click) with the ad's placement and source. */
    public static void report(String event, AdObject ad) {
        EventLogger.logEvent(event, bundle(ad));
    }

    /** Reports a load state: 0 started, 1 loaded, 2 failed (error is the code). */
    public static void track(AdObject ad, int state, String error) {
        Bundle bundle = bundle(ad);
        bundle.putInt("state", state);
        if (error != null) {
            bundle.putString("error", error);
        }
        EventLogger.logEvent("AD_Load_State", bundle);
    }

    private static Bundle bundle(AdObject ad) {
        Bundle bundle = new Bundle();
        bundle.putString("place", ad.getAdPlaceId());
        bundle.putString("source", ad.getAdPlacementId());
        bundle.putString("source_name", ad.getSourceName());
        return bundle;
    }
}
