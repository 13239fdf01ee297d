/*
 * Starts loading a full-screen ad for an ad unit through a remote ad manager and leaves show and
 * callback setup to subclasses. load checks its arguments, then obtains the manager from the
 * registry's client factory through RemoteLoaderTask. It sets options and a CallbackBridge that
 * forwards results to the caller's LoadCallback along with the unit id, then sends the converted
 * request. If no manager is obtained, nothing is loaded and the callback is never called; a
 * RemoteException is only logged.
 */
package ads.loader;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import adsapi.AdmobRewardCallback;
import adsapi.BackendRequestBase;
import adsapi.BaseLoadCallback;

import adsinternal.AdapterFactory;
import adsinternal.CallbackBridge;
import adsinternal.ClientFactory;
import adsinternal.ClientRegistry;
import adsinternal.RemoteAdManager;
import adsinternal.RemoteLoaderTask;
import adsinternal.RequestConverter;
import adsinternal.RequestData;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzbfi;
import com.google.android.gms.internal.ads.zzbfo;

import java.util.Objects;

import logs.ErrorLogger;

public abstract class AdLoader {

    public static void load(@RecentlyNonNull Context context, @RecentlyNonNull String adUnitId, @RecentlyNonNull BackendRequestBase backendRequestBase, @RecentlyNonNull LoadCallback loadCallback) {
        // A null context, unit id or request throws before anything is built; loadCallback is not
        // checked here.
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "adUnitId cannot be null.");
        Preconditions.checkNotNull(backendRequestBase, "AdRequest cannot be null.");
        RequestData request = backendRequestBase.requestData;
        AdapterFactory rewardedAd = new AdapterFactory();
        RequestConverter manager = RequestConverter.INSTANCE;

        try {
            zzbfi sizeParcel = zzbfi.d();
            ClientRegistry registry = ClientRegistry.INSTANCE;
            ClientFactory factory = registry.factory;
            // Throws NullPointerException when the registry has no factory, and that exception
            // passes through the RemoteException catch.
            Objects.requireNonNull(factory);
            RemoteAdManager adManager = (RemoteAdManager) (new RemoteLoaderTask(factory, context, sizeParcel, adUnitId, rewardedAd)).obtain(context, false);
            zzbfo adapter = new zzbfo(1);
            if (adManager != null) {
                adManager.setOptions(adapter);
                adManager.setLoadCallback(new CallbackBridge(loadCallback, adUnitId));
                adManager.loadAd(manager.convert(context, request));
            }
        } catch (RemoteException e) {
            ErrorLogger.log("#007 Could not call remote method.", e);
        }
    }

    public abstract void show(@RecentlyNonNull Activity activity);

    public abstract void setFullScreenCallback(AdmobRewardCallback adLoadCallback);

    public abstract static class LoadCallback extends BaseLoadCallback<AdLoader> {}
}
