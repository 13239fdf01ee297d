/* Stand-in for Facebook Audience Network's AdSettings (see AudienceNetworkAds). */
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static boolean isTestDevice(String deviceIdHash) {
        return testDevices.contains(deviceIdHash);
    }
}
