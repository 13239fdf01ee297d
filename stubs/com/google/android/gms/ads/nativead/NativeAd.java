/* Stand-in for Google Mobile Ads' NativeAd (see ../MobileAds): a test-given ad with no assets. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private boolean destroyed;

    /**
     * Asset getters give fixed values, never an ad's real assets; icon and media content are null.
     */
    public String getHeadline() {
        return "";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "";
    }

    public String getAdvertiser() {
        return "";
    }

    public Image getIcon() {
        return null;
    }

    public List<Image> getImages() {
        return new ArrayList<>();
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
