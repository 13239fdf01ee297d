/* Stand-in for Google Mobile Ads' MediaContent (see MobileAds in this folder). */
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}
