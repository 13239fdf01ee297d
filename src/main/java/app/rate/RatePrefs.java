package app.rate;

import android.content.SharedPreferences;

import core.AppContext;

public final class RatePrefs {
    public static SharedPreferences getRatePrefs() {
        // Mode 0 is MODE_PRIVATE. Every caller shares the single "rate_pref" file.
        return AppContext.getContext().getSharedPreferences("rate_pref", 0);
    }

    /** The name the rating prompt reads the preferences by. */
    public static SharedPreferences getPreferences() {
        return getRatePrefs();
    }
}
