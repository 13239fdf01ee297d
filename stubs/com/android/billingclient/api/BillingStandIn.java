// Stand-in for Google Play Billing (com.android.billingclient:billing), a service that cannot be had
// here: see BillingClient.java. It answers unpaid; only a test's own call to BillingStandIn gives it a
// product or a purchase.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's store: empty (no products, no purchases) unless a test puts something in it with
 * its own call. Nothing in the app calls this class.
 */
public final class BillingStandIn {
    static final List<ProductDetails> products = new ArrayList<>();
    static final List<Purchase> purchases = new ArrayList<>();
    static Purchase nextFlowPurchase;
    static String launchedOfferToken;

    private BillingStandIn() {
    }

    public static synchronized void addProduct(ProductDetails product) {
        products.add(product);
    }

    public static synchronized void grantPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** The next purchase flow launched completes with this purchase, which is then owned. */
    public static synchronized void completeNextFlow(Purchase purchase) {
        nextFlowPurchase = purchase;
    }

    /** The offer token of the last purchase flow launched, or null. */
    public static synchronized String launchedOfferToken() {
        return launchedOfferToken;
    }

    public static synchronized void reset() {
        products.clear();
        purchases.clear();
        nextFlowPurchase = null;
        launchedOfferToken = null;
    }
}
