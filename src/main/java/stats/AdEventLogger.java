package stats;

import android.os.Bundle;

import analytics.EventLogger;

public final class AdEventLogger {
    /** Reports a failed load as "AD_Load_Failed" with source "<adUnitId>_<code>". */
    public static void logLoadError(String adUnitId, int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putString("source_load_error", adUnitId + "_" + errorCode);
        EventLogger.logEvent("AD_Load_Failed", bundle);
    }
}
