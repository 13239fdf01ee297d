/* Stand-in for Google's consent SDK (com.google.ads.consent), which Maven Central does not serve. */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
