package app.inapp.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import toast.Toaster;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.billing.BillingHelper;
import com.midarix.documentscanner.ui.inapp.InappActivity;

import ic.ActivityInappBinding;

import ad.manager.AdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

/**
 * Click handler for the purchase button of InappActivity. It picks the cheapest offer for the
 * selected plan, checks the billing flow parameters and launches the purchase screen. It returns
 * quietly whenever a step cannot go on.
 */
public final class PurchaseClickListener implements View.OnClickListener {

    public final InappActivity activity;

    public PurchaseClickListener(InappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InappActivity context = activity;
        InappActivity.Companion companion = InappActivity.Companion;

        // Without a purchaseObserver there are no product offers to choose from, so the user is
        // told the product is unavailable.
        if (context.purchaseObserver == null) {
            Toaster.show(context, context.getString(R.string.product_unavailable), 0);
            return;
        }

        // A VIP user already has a subscription, so the click opens the Play subscriptions page
        // instead of starting a second purchase.
        if (AdManager.isVip()) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
            return;
        }

        ActivityInappBinding binding = context.binding;

        // Only a selected monthly option picks the monthly plan. Every other state, including
        // nothing selected, falls back to yearly.
        String monthlyId = binding.monthlyOption.isSelected() ?
            "subs-vip-monthly" : "subs-vip-yearly";
        BillingHelper billingHelper = context.billingHelper;

        ProductDetails purchaseObserver = context.purchaseObserver;

        BillingClient billingClient = billingHelper.getBillingClient();
        // The log message treats a false isReady() as the client not being ready. No purchase is
        // attempted then.
        if (billingClient == null || !billingClient.isReady()) {
            Log.e(billingHelper.logTag, "launchBillingFlow: BillingClient is null or not ready");
            return;
        }

        List<ProductDetails.SubscriptionOfferDetails> subsOffers = purchaseObserver.getSubscriptionOfferDetails();

        // Offers tagged with the selected plan id
        List<ProductDetails.SubscriptionOfferDetails> offerDetails = null;
        if (subsOffers != null) {
            // Locale.ROOT keeps the lowercase plan id the same under every device locale, for
            // example under Turkish rules for "I".
            String normalizedPlanId = (monthlyId.toLowerCase(Locale.ROOT));
            List<ProductDetails.SubscriptionOfferDetails> filteredOffers = new ArrayList<>();
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subsOffers) {
                // This is a contains test, so an offer is kept when its tags hold the normalized
                // plan id. Offers are kept in their original order.
                if (subscriptionOfferDetails.getOfferTags().contains(normalizedPlanId)) {
                    filteredOffers.add(subscriptionOfferDetails);
                }
            }
            offerDetails = filteredOffers;
        }

        // Token of the offer whose pricing phase is the cheapest
        String selectedOffer;
        // Scans every pricing phase of every matching offer and keeps the token of the offer whose
        // phase has the lowest price. Because the test is strict, a tie keeps the offer seen first.
        // Example: phases of 0 and 9990000 in offer A and 4990000 in offer B select A.
        if (offerDetails != null) {
            long minPriceMicros = Long.MAX_VALUE;
            String bestOfferToken = new String();
            // With no matching offers the token stays as created, and the length check below skips
            // the launch without any message.
            if (!offerDetails.isEmpty()) {
                for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails2 : offerDetails) {
                    for (ProductDetails.PricingPhase phase : subscriptionOfferDetails2.getPricingPhases().getPricingPhaseList()) {
                        long priceMicros = phase.getPriceAmountMicros();
                        if (priceMicros < minPriceMicros) {
                            minPriceMicros = priceMicros;
                            bestOfferToken = subscriptionOfferDetails2.getOfferToken();
                        }
                    }
                }
            }
            selectedOffer = bestOfferToken;
        } else {
            selectedOffer = null;
        }

        // A launch needs a non-empty offer token. A null list of offers also ends here with
        // nothing shown to the user.
        if (selectedOffer != null && selectedOffer.length() > 0) {
            BillingClient client = billingHelper.getBillingClient();
            if (client != null) {
                // Both values must be set before the params object is built. The messages name the
                // required fields.
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(purchaseObserver)
                                .setOfferToken(selectedOffer)
                                .build());

                // Validate and assemble the billing flow parameters
                // Rules for the params list: it must be non-empty, hold no null entry, and every
                // entry must share the first entry's product type and package name.
                // "play_pass_subs" is exempt from both comparisons.
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

                // Launch the billing flow and report the result to the client
                BillingResult launchBillingFlow = client.launchBillingFlow(context, billingFlowParams);
                Log.d(billingHelper.logTag, "launchBillingFlow: BillingResponse " + launchBillingFlow.getResponseCode()
                        + " " + launchBillingFlow.getDebugMessage());
            }
        }
    }
}
