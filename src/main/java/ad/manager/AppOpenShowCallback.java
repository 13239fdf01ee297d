/*
 * Tracks an app-open ad's full-screen lifecycle on its AppOpenManager. Showing sets isShowingAd
 * and a failed show clears it; dismissal also clears it, drops the shown ad and asks the manager
 * at once to load the next one. An optional DialogCallback is told of each of these events, while
 * clicks and impressions go only to the base class.
 */
package ad.manager;

import callback.DialogCallback;

import com.free.ads.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenShowCallback extends FullScreenContentCallback {

    public final AppOpenManager manager;

    public final DialogCallback callback;

    public AppOpenShowCallback(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
        this.callback = null;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // The shown ad is discarded before loadAd, so the manager does not keep one that has
        // already been used.
        this.manager.appOpenAd = null;
        this.manager.isShowingAd = false;
        this.manager.loadAd();
        DialogCallback dialogCallback = this.callback;
        if (dialogCallback != null) {
            dialogCallback.onAdClosed();
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // The ad is kept after a failed show; only the flag is cleared.
        this.manager.isShowingAd = false;
        DialogCallback dialogCallback = this.callback;
        if (dialogCallback != null) {
            dialogCallback.onAdShowFailed();
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        this.manager.isShowingAd = true;
        DialogCallback dialogCallback = this.callback;
        if (dialogCallback != null) {
            dialogCallback.onAdShowed();
        }
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
    }
}
