/* Stand-in for the AdMob mediation adapter class, the key for AdMob network extras (see com.google.android.gms.ads.MobileAds). */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
