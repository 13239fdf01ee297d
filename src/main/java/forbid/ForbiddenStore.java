package forbid;

import prefs.PrefsManager;

public final class ForbiddenStore {
    /** Stores the ban as JSON; "" clears it. */
    public static void save(String json) {
        PrefsManager.getInstance().putString("key_forbidden_bean", json);
    }
}
