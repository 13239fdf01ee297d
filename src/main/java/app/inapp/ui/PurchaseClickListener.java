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

import c7.i_2;
import c7.q;

import util.j_2;
import util.l_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.billing.BillingHelper;
import com.midarix.documentscanner.ui.inapp.InappActivity;

import databinding.ActivityInappBinding;

import ad.manager.AdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.core.f_2;
import app.core.h_2;
import app.core.r_2;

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

        f_2 purchaseObserver = context.purchaseObserver;

        r2.b_2 billingClient = billingHelper.billingClient;
        // The log message treats a false n() as the client not being ready. No purchase is
        // attempted then.
        if (billingClient == null || !billingClient.n()) {
            Log.e(billingHelper.logTag, "launchBillingFlow: BillingClient is null or not ready");
            return;
        }

        List<f_2.d_2> subsOffers = purchaseObserver.g;

        // Offers tagged with the selected plan id
        List<f_2.d_2> offerDetails = null;
        if (subsOffers != null) {
            // Locale.ROOT keeps the lowercase plan id the same under every device locale, for
            // example under Turkish rules for "I".
            String normalizedPlanId = (monthlyId.toLowerCase(Locale.ROOT));
            List<f_2.d_2> filteredOffers = j_2.G(l_2.a);
            for (f_2.d_2 subscriptionOfferDetails : subsOffers) {
                // This is a contains test, so an offer is kept when its c holds the normalized
                // plan id. Offers are kept in their original order.
                if (subscriptionOfferDetails.c.contains(normalizedPlanId)) {
                    filteredOffers.add(subscriptionOfferDetails);
                }
            }
            offerDetails = filteredOffers;
        }

        // Token of the offer whose pricing phase is the cheapest
        String selectedOffer;
        // Scans every pricing phase of every matching offer and keeps the token of the offer whose
        // phase has the lowest b. Because the test is strict, a tie keeps the offer seen first.
        // Example: phases of 0 and 9990000 in offer A and 4990000 in offer B select A.
        if (offerDetails != null) {
            long minPriceMicros = Long.MAX_VALUE;
            String bestOfferToken = new String();
            // With no matching offers the token stays as created, and the length check below skips
            // the launch without any message.
            if (!offerDetails.isEmpty()) {
                for (f_2.d_2 subscriptionOfferDetails2 : offerDetails) {
                    for (f_2.b_2 phase : (List<f_2.b_2>) subscriptionOfferDetails2.b.a) {
                        long priceMicros = phase.b;
                        if (priceMicros < minPriceMicros) {
                            minPriceMicros = priceMicros;
                            bestOfferToken = subscriptionOfferDetails2.a;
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
            r2.b_2 client = billingHelper.billingClient;
            if (client != null) {
                r2.d_2.a_2.a_3 paramsBuilder = new r2.d_2.a_2.a_3();
                paramsBuilder.a = purchaseObserver;
                if (purchaseObserver.a() != null) {
                    Objects.requireNonNull(purchaseObserver.a());
                    paramsBuilder.b = purchaseObserver.a().a;
                }
                paramsBuilder.b = selectedOffer;
                // Both values must be set before the params object is built. The messages name the
                // required fields.
                Objects.requireNonNull(paramsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
                Objects.requireNonNull(paramsBuilder.b, "offerToken is required for constructing ProductDetailsParams.");
                List<r2.d_2.a_2> productDetailsParamsList = androidx.activity.j_2.f(new r2.d_2.a_2(paramsBuilder));

                // Validate and assemble the billing flow parameters
                ArrayList<r2.d_2.a_2> productDetailsParamsList2 = new ArrayList<>(productDetailsParamsList);
                // Rules for the params list: it must be non-empty, hold no null entry, and every
                // entry must share the first entry's product type and package name.
                // "play_pass_subs" is exempt from both comparisons.
                boolean z = !productDetailsParamsList2.isEmpty();
                if (!z) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                r2.d_2.a_2 firstParams = productDetailsParamsList2.get(0);
                for (int i = 0; i < productDetailsParamsList2.size(); i++) {
                    r2.d_2.a_2 params = productDetailsParamsList2.get(i);
                    if (params == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }
                    if (i != 0 && !params.a.d.equals(firstParams.a.d) && !params.a.d.equals("play_pass_subs")) {
                        throw new IllegalArgumentException("All products should have same ProductType.");
                    }
                }
                String packageName = firstParams.a.b();
                for (r2.d_2.a_2 params : productDetailsParamsList2) {
                    if (!firstParams.a.d.equals("play_pass_subs") && !params.a.d.equals("play_pass_subs")
                            && !packageName.equals(params.a.b())) {
                        throw new IllegalArgumentException("All products must have the same package name.");
                    }
                }

                r2.d_2 billingFlowParams = new r2.d_2();
                // a is true when the first product's b() is non-empty. A true a counts as an extra
                // parameter in the D check below.
                billingFlowParams.a = z && !productDetailsParamsList2.get(0).a.b().isEmpty();
                billingFlowParams.b = null;
                billingFlowParams.c = null;
                boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                boolean hasExternalTransaction = !TextUtils.isEmpty(null);
                if (hasOldPurchase && hasExternalTransaction) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                // No subscription replacement: token null and mode 0, so no prorationMode is put
                // in the bundle.
                r2.d_2.b_2 updateParams = new r2.d_2.b_2();
                updateParams.a = null;
                updateParams.b = 0;
                billingFlowParams.d = updateParams;
                billingFlowParams.f = new ArrayList<>();
                billingFlowParams.g = false;
                billingFlowParams.e = c7.s_2.p(productDetailsParamsList2);

                // Launch the billing flow and report the result to the client
                r2.e_2 launchBillingFlow;
                boolean reportResult = true;
                if (client.n()) {
                    // f was set to an empty list above, so in this flow the bundle is built from
                    // the offer params branch.
                    ArrayList skuDetailsList = new ArrayList<>();
                    skuDetailsList.addAll(billingFlowParams.f);
                    c7.s_2 offerParams = billingFlowParams.e;
                    Iterator skuIterator = skuDetailsList.iterator();
                    SkuDetails skuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                    q offerIterator = (q) offerParams.listIterator(0);
                    r2.d_2.a_2 firstOffer = (r2.d_2.a_2) (offerIterator.hasNext() ? offerIterator.next() : null);
                    if (skuDetails != null) {
                        throw null;
                    }
                    f_2 firstProduct = firstOffer.a;
                    String productId = firstProduct.c;
                    String productType = firstProduct.d;
                    // Capability checks run in this order, and the first unmet one sets the result
                    // and skips the launch. Subscriptions need B, extra parameters need D, more
                    // than one item needs H, and offer params need I.
                    if (productType.equals("subs") && !client.B) {
                        i_2.f("BillingClient", "Current client doesn't support subscriptions.");
                        launchBillingFlow = r_2.l;
                    } else if ((billingFlowParams.b != null || billingFlowParams.c != null || billingFlowParams.d.b != 0
                            || billingFlowParams.a || billingFlowParams.g) && !client.D) {
                        i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                        launchBillingFlow = r_2.f;
                    } else if (skuDetailsList.size() > 1 && !client.H) {
                        i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                        launchBillingFlow = r_2.m;
                    } else if (offerParams.isEmpty() || client.I) {
                        launch: {
                            Callable callable;
                            // With D the request carries the full option bundle through h_2.
                            // Otherwise r2.i_2 is given only the product id and type.
                            if (client.D) {
                                boolean pendingPurchasesSupported = client.E;
                                boolean pendingPurchasesEnabled = client.J;
                                boolean alternativeBillingEnabled = client.K;
                                String libraryVersion = client.b;
                                int loggerConstant = i_2.a;
                                Bundle bundle = new Bundle();
                                bundle.putString("playBillingLibraryVersion", libraryVersion);
                                int prorationMode = billingFlowParams.d.b;
                                if (prorationMode != 0) {
                                    bundle.putInt("prorationMode", prorationMode);
                                }
                                if (!TextUtils.isEmpty(billingFlowParams.b)) {
                                    bundle.putString("accountId", billingFlowParams.b);
                                }
                                if (!TextUtils.isEmpty(billingFlowParams.c)) {
                                    bundle.putString("obfuscatedProfileId", billingFlowParams.c);
                                }
                                if (billingFlowParams.g) {
                                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putStringArrayList("skusToReplace",
                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                }
                                if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
                                    bundle.putString("oldSkuPurchaseToken", billingFlowParams.d.a);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("originalExternalTransactionId", null);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsPurchaseParams", null);
                                }
                                if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                }
                                if (alternativeBillingEnabled) {
                                    bundle.putBoolean("enableAlternativeBilling", true);
                                }
                                if (!skuDetailsList.isEmpty()) {
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    Iterator skuDetailsIterator = skuDetailsList.iterator();
                                    if (skuDetailsIterator.hasNext()) {
                                        Objects.requireNonNull((SkuDetails) skuDetailsIterator.next());
                                        throw null;
                                    }
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (skuDetailsList.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                        int size = skuDetailsList.size();
                                        if (1 < size) {
                                            Objects.requireNonNull((SkuDetails) skuDetailsList.get(1));
                                            throw null;
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                } else {
                                    // Here the list holds one entry, so the capacities are 0. The
                                    // first product travels as productId. Example: three entries
                                    // give three offer tokens but only two additional SKUs and
                                    // types.
                                    ArrayList<String> additionalSkus = new ArrayList<>(offerParams.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(offerParams.size() - 1);
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerTokens = new ArrayList<>();
                                    for (int i = 0; i < offerParams.size(); i++) {
                                        r2.d_2.a_2 offer = (r2.d_2.a_2) offerParams.get(i);
                                        f_2 product = offer.a;
                                        // skuDetailsTokens gets an entry only for a non-empty f.
                                        // offerTokens gets one entry per offer, so it stays
                                        // aligned with the offer order.
                                        if (!product.f.isEmpty()) {
                                            skuDetailsTokens.add(product.f);
                                        }
                                        offerTokens.add(offer.b);
                                        if (i > 0) {
                                            additionalSkus.add(((r2.d_2.a_2) offerParams.get(i)).a.c);
                                            additionalSkuTypes.add(((r2.d_2.a_2) offerParams.get(i)).a.d);
                                        }
                                    }
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                }
                                // An offer token list needs F. Without it the launch stops with
                                // r_2.n and no request is sent.
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.F) {
                                    launchBillingFlow = r_2.n;
                                    break launch;
                                }
                                if (skuDetails != null) {
                                    throw null;
                                }
                                boolean hasSkuPackageName;
                                if (!TextUtils.isEmpty(firstOffer.a.b())) {
                                    bundle.putString("skuPackageName", firstOffer.a.b());
                                    hasSkuPackageName = true;
                                } else {
                                    hasSkuPackageName = false;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                // The proxy package comes from the intent that started this
                                // activity. An unknown package is recorded as "package not found"
                                // rather than stopping the purchase.
                                Intent launchIntent = context.getIntent();
                                if (launchIntent == null) {
                                    i_2.f("BillingClient", "Activity's intent is null.");
                                } else if (!TextUtils.isEmpty(launchIntent.getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = launchIntent.getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", proxyPackage);
                                    try {
                                        bundle.putString("proxyPackageVersion",
                                                client.f.getPackageManager()
                                                        .getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                int apiVersion = client.I && !offerParams.isEmpty() ? 17
                                        : client.G && hasSkuPackageName ? 15 : client.E ? 9 : 6;
                                callable = new h_2(client, apiVersion, productId, productType, billingFlowParams, bundle);
                            } else {
                                callable = new r2.i_2(client, productId, productType);
                            }
                            // The same 5000 ms limit applies to the submission and to the wait for
                            // the response bundle.
                            Future future = client.s(callable, 5000L, null, client.d);
                            try {
                                Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                int responseCode = i_2.a(response, "BillingClient");
                                String debugMessage = i_2.d(response, "BillingClient");
                                // A non-zero code is reported to the client right here.
                                // reportResult is cleared so p is not called a second time below.
                                if (responseCode != 0) {
                                    i_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                    launchBillingFlow = new r2.e_2();
                                    launchBillingFlow.a = responseCode;
                                    launchBillingFlow.b = debugMessage;
                                    client.p(launchBillingFlow);
                                    reportResult = false;
                                } else {
                                    // BUY_INTENT from the response is passed to
                                    // ProxyBillingActivity, which is started from this activity.
                                    // The success result is not passed to p here.
                                    Intent intent = new Intent(context, ProxyBillingActivity.class);
                                    intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                    context.startActivity(intent);
                                    launchBillingFlow = r_2.i;
                                    reportResult = false;
                                }
                            } catch (TimeoutException | CancellationException e) {
                                i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                launchBillingFlow = r_2.k;
                            } catch (Exception e) {
                                i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                launchBillingFlow = r_2.j;
                            }
                        }
                    } else {
                        i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                        launchBillingFlow = r_2.o;
                    }
                } else {
                    // n() is checked again because the client can change state after the check at
                    // the top. A client that is not ready reports r_2.j.
                    launchBillingFlow = r_2.j;
                }
                // Only results not already reported in the launch block reach p here.
                if (reportResult) {
                    client.p(launchBillingFlow);
                }
                Log.d(billingHelper.logTag, "launchBillingFlow: BillingResponse " + launchBillingFlow + ".responseCode " + launchBillingFlow + ".debugMessage");
            }
        }
    }
}
