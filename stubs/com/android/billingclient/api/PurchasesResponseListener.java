// Stand-in for Google Play Billing (com.android.billingclient:billing), a service that cannot be had
// here: see BillingClient.java. It answers unpaid; only a test's own call to BillingStandIn gives it a
// product or a purchase.
package com.android.billingclient.api;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
