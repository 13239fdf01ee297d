// Stand-in for Google Play Billing (com.android.billingclient:billing): BillingClient and its
// builder. The Play Store service can't be had here, so this client connects to an empty store
// (BillingStandIn): it answers unpaid, with no products and no purchases, and a launched purchase
// flow does not complete (the listener gets USER_CANCELED). Only a test's own call to BillingStandIn
// gives it a product or a purchase (or a purchase flow that completes). Answers are delivered on the main thread, as the library does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * In this stub the connection always succeeds: an OK setup result is posted to the main looper
     * and onBillingServiceDisconnected is never called. The real client binds to the Play Store
     * service and can report a failed setup.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingStandIn.class) {
            for (ProductDetails product : BillingStandIn.products) {
                for (QueryProductDetailsParams.Product wanted : params.productList) {
                    if (wanted.productId.equals(product.getProductId()) && wanted.productType.equals(product.getProductType())) {
                        found.add(product);
                    }
                }
            }
        }
        BillingResult result = result();
        handler.post(() -> responseListener.onProductDetailsResponse(result, found));
    }

    /**
     * productType is ignored here, so every purchase in BillingStandIn is returned whatever its
     * type; the real client returns only purchases of the requested type.
     */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> found;
        synchronized (BillingStandIn.class) {
            found = new ArrayList<>(BillingStandIn.purchases);
        }
        BillingResult result = result();
        handler.post(() -> responseListener.onQueryPurchasesResponse(result, ready ? found : new ArrayList<>()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingStandIn.class) {
            for (Purchase purchase : BillingStandIn.purchases) {
                if (params.purchaseToken.equals(purchase.getPurchaseToken())) {
                    purchase.acknowledged = true;
                    code = BillingResponseCode.OK;
                }
            }
        }
        BillingResult result = ready ? new BillingResult(code, "") : result();
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /**
     * Starts a purchase flow that the user never completes: the listener is told USER_CANCELED; only
     * when a test called BillingStandIn.completeNextFlow does it complete with that purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result();
        Purchase bought;
        synchronized (BillingStandIn.class) {
            BillingStandIn.launchedOfferToken = params.productDetailsParamsList.get(0).offerToken;
            bought = BillingStandIn.nextFlowPurchase;
            BillingStandIn.nextFlowPurchase = null;
            if (bought != null) BillingStandIn.purchases.add(bought);
        }
        if (bought == null) {
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "purchase flow not completed"), null));
        } else {
            List<Purchase> list = new ArrayList<>();
            list.add(bought);
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), list));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private BillingResult result() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service is not connected");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * The context is ignored; the real builder uses it to reach the Play Store service.
         */
        private Builder(Context context) {
        }

        /**
         * This does nothing, and build below does not require it, unlike the real builder, whose
         * build throws IllegalArgumentException when pending purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }
}
