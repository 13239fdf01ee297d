package com.free.ads.bean;

import android.app.Activity;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.free.ads.mix.NativeIntAd;
import com.google.android.gms.internal.ads.zzbkq;
import com.google.android.gms.internal.ads.zzbnw;

import java.util.Locale;

import k4.g_2;

import k5.c_2;
import k5.e_2;
import k5.f_2;
import k5.k_2;
import k5.r_2;

import q6.h30;
import q6.mm;
import q6.xp;

import s5.g1_2;

import vb.b_2;

import x5.a_2;

/**
 * @desc Admob 原生预加载
 */

public class AdmobUnifiedAdvanceAd extends AdObject<a_2> {

    private e_2 adLoader;
    /**
     * Set on the first successful load and never cleared in this class, so availability afterwards
     * rests only on the cache age.
     */
    private boolean isLoaded;

    public AdmobUnifiedAdvanceAd() {
        super();
        adFormatType = "adv_nav";
    }

    @Override
    public void setAdListener() {

    }

    @Override
    public void loadAd() {
        e_2.a_2 builder = new e_2.a_2(g_2.b(), adPlacementId);
        a_2.c_2 nativeAdLoadedListener = new a_2.c_2() {
            @Override
            public void onNativeAdLoaded(@NonNull a_2 nativeAd) {
                // Marked before storing the item and notifying, so the success handler already
                // sees the ad as loaded.
                isLoaded = true;
                setAdItem(nativeAd);
                onBaseAdLoadSuccess();
            }
        };
        // Each setup step logs a RemoteException and carries on, so the load still goes ahead
        // without that listener or option.
        try {
            builder.b.f2(new h30(nativeAdLoadedListener));
        } catch (RemoteException e) {
            g1_2.k("Failed to add google native ad listener", e);
        }

        r_2.a_2 videoOptionsBuilder = new r_2.a_2();
        videoOptionsBuilder.a = true;
        r_2 videoOptions = new r_2(videoOptionsBuilder);

        // Full screen styles put the AdChoices icon on the opposite corner; right-to-left locales mirror it
        boolean fullScreenStyle = (adStyle == 2 || adStyle == 3 || adStyle == 0)
                && TextUtils.equals(adScreen, "full");
        // Worked values: in a left-to-right locale this is 0 for full-screen styles and 1
        // otherwise. In a right-to-left locale (direction 1) the two are swapped.
        int adChoicesPlacement;
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            adChoicesPlacement = fullScreenStyle ? 1 : 0;
        } else {
            adChoicesPlacement = fullScreenStyle ? 0 : 1;
        }
        try {
            builder.b.Q2(new zzbnw(4, false, -1, false, adChoicesPlacement, new zzbkq(videoOptions), false, 0));
        } catch (RemoteException e) {
            g1_2.k("Failed to specify native ad options", e);
        }

        c_2 adLoadCallback = new c_2(){

            @Override
            public void onAdFailedToLoad(@NonNull k_2 adError) {
                super.onAdFailedToLoad(adError);
                b_2.b("adPlaceId = " + adPlaceId + " adPlacementId = " + adPlacementId + " errorCode = " + adError.a);
                // Set before notifying, so the error handler already sees isLoadFailed as true.
                isLoadFailed = true;
                onBaseAdLoadError(adError.a);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                onBaseAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // For this format the show event is counted at impression, not when showAd is
                // called.
                reportAdShowEvent();
            }
        };

        try {
            builder.b.e2(new mm(adLoadCallback));
        } catch (RemoteException e) {
            g1_2.k("Failed to set AdListener.", e);
        }
        // Kept so that isLoading can ask it whether a request is in flight.
        adLoader = builder.a();

        final f_2.a_2 requestBuilder = new f_2.a_2();
        checkIfAddAdmobNPA(requestBuilder);

        // Built from the builder only after checkIfAddAdmobNPA has had its chance to change it.
        xp requestParcel = new xp(requestBuilder.a);
        try {
            adLoader.c.q1(adLoader.a.a(adLoader.b, requestParcel));
        } catch (RemoteException e) {
            g1_2.h("Failed to load ad.", e);
        }

        onBaseAdLoadStart();
    }

    @Override
    public boolean isLoading() {
        // False before any loadAd call and whenever the remote check fails.
        boolean isLoading = false;
        if (adLoader != null) {
            boolean loading;
            try {
                loading = adLoader.c.d();
            } catch (RemoteException e) {
                g1_2.k("Failed to check if ad is loading.", e);
                loading = false;
            }
            if (loading) {
                isLoading = true;
            }
        }
        return isLoading;
    }

    @Override
    public boolean isAdAvailable() {
        boolean available = false;
        long cacheTime0 = System.currentTimeMillis() - cacheTime;
        if (cacheTime0 < 3000000L && isLoaded) {
            available = true;
        }
        return available;
    }

    @Override
    public boolean showAd(Activity activity) {
        boolean success = false;
        if (isAdAvailable() && activity != null) {
            // Display is handed to NativeIntAd by place and placement id, not done through adItem
            // directly.
            NativeIntAd.show(activity, adPlaceId, adPlacementId);
            success = true;
        }
        return success;
    }

    @Override
    public boolean showAd(Fragment fragment) {
        boolean success = false;
        // isAdded means the fragment is attached, so getContext has a context to return.
        if (isAdAvailable() && fragment != null && fragment.isAdded()) {
            NativeIntAd.show(fragment.getContext(), adPlaceId, adPlacementId);
            success = true;
        }
        return success;
    }

    /**
     * 不需要就销毁并传null 否则adItem会内存泄漏
     */
    @Override
    public void destroy() {
        // Only the loaded item is released. adLoader and isLoaded are left as they are.
        if (adItem != null) {
            adItem.a();
        }
    }

    @Override
    public boolean showAd() {
        boolean success = false;
        if (isAdAvailable()) {
            NativeIntAd.show(g_2.b(), adPlaceId, adPlacementId);
            success = true;
        }
        return success;
    }

}
