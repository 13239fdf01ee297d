/* Stand-in for Google Mobile Ads' native AdLoader (see MobileAds in this folder): "no fill" unless a test fills it. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final Builder builder;
    private boolean loading;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Unlike the real AdLoader, no network is reached and the native ad options are ignored; the
     * result comes from MobileAds.answer, posted to the main looper.
     */
    public void loadAd(AdRequest adRequest) {
        loading = true;
        MobileAds.answer(builder.adUnitId, new NativeAd(), new AdLoadCallback<NativeAd>() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                loading = false;
                if (builder.nativeListener != null) {
                    builder.nativeListener.onNativeAdLoaded(ad);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loading = false;
                if (builder.adListener != null) {
                    builder.adListener.onAdFailedToLoad(loadAdError);
                }
            }
        });
    }

    public static class Builder {
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        AdListener adListener;
        NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
