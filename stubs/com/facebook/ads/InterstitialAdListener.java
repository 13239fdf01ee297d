/* Stand-in for Facebook Audience Network's InterstitialAdListener (see AudienceNetworkAds). */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
