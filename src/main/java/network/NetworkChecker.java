/*
 * Reports whether the device has a connected network, using the system connectivity service from
 * the app-wide context.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import core.AppContext;

public final class NetworkChecker {
    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both end up as false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
