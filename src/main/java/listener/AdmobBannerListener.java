package listener;

import com.free.ads.fragment.BannerAdmobFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import logging.AdLogger;

/** Banner listener: a failed banner moves the fragment on to its next banner source. */
public final class AdmobBannerListener extends AdListener {
    public final BannerAdmobFragment fragment;

    public AdmobBannerListener(BannerAdmobFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdLogger.d("banner failed, errorCode = " + loadAdError.getCode());
        if (fragment.isAdded()) {
            fragment.loadBanner();
        }
    }
}
