/*
 * Checks the subscription screen against BillingStandIn, whose products, granted purchases and
 * next flow result are set by the test. tearDown clears BillingStandIn, the BillingHelper instance
 * and the VIP flag. open() registers one subscription with a monthly and a yearly offer before the
 * screen is built, so the plans are there on the first idle. The tests check which offer token the
 * continue button launches, that only a completed flow or a purchase found by queryPurchases makes
 * the user VIP, and that a VIP user is sent to the store page instead of a new flow.
 */
package com.midarix.documentscanner.ui.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.billing.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.manager.AdManager;

/** Job 23: the plans show to an unpaid user, a purchase flow leaves them unpaid; a purchase given by the test makes them VIP. */
@RunWith(RobolectricTestRunner.class)
public class InappPurchaseTest {

    /**
     * All three pieces are static, so without this reset a VIP flag or a granted purchase would
     * carry into the next test.
     */
    @After
    public void tearDown() {
        BillingStandIn.reset();
        BillingHelper.instance = null;
        AdManager.setVip(false);
    }

    private static InappActivity open() throws Exception {
        // One product, subs.vip, with two offers told apart by their tags; the tokens are what
        // launchedOfferToken reports, and the prices are in millionths (4.99 and 29.99).
        BillingStandIn.addProduct(new ProductDetails("{\"productId\":\"subs.vip\",\"type\":\"subs\",\"subscriptionOfferDetails\":["
                + "{\"offerToken\":\"tok-month\",\"offerTags\":[\"subs-vip-monthly\"],\"pricingPhases\":[{\"priceAmountMicros\":4990000}]},"
                + "{\"offerToken\":\"tok-year\",\"offerTags\":[\"subs-vip-yearly\"],\"pricingPhases\":[{\"priceAmountMicros\":29990000}]}]}"));
        InappActivity activity = Robolectric.buildActivity(InappActivity.class).setup().get();
        // Idling lets the product query callbacks reach the screen before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Purchase purchase() throws Exception {
        // A not yet acknowledged purchase of subs.vip with a signature string.
        return new Purchase("{\"orderId\":\"GPA.1234\",\"productId\":\"subs.vip\","
                + "\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"acknowledged\":false}", "sig");
    }

    @Test
    public void unpaidUserStaysUnpaidAfterAFlowAndAGivenPurchaseMakesVip() throws Exception {
        InappActivity activity = open();
        assertFalse(AdManager.isVip());
        assertEquals(activity.getString(R.string.inapp_name), activity.binding.titleText.getText().toString());
        // The monthly plan is selected by default.
        assertTrue(activity.binding.monthlyContainer.isSelected());
        assertEquals("subs.vip", activity.getPurchaseObserver().getProductId());

        activity.binding.continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Launching a flow sends the monthly offer token but, with no result set, leaves the user
        // unpaid.
        assertEquals("tok-month", BillingStandIn.launchedOfferToken());
        assertFalse(AdManager.isVip());

        BillingStandIn.grantPurchase(purchase());
        // Re-reading purchases picks up the granted one, which sets VIP and switches the title.
        activity.billingHelper.queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.isVip());
        assertEquals(activity.getString(R.string.inapp_subscribed), activity.binding.titleText.getText().toString());
    }

    @Test
    public void continueBuysTheChosenPlanAndTheCompletedFlowUpdatesTheScreen() throws Exception {
        InappActivity activity = open();
        activity.binding.annualContainer.performClick();
        // Choosing annual deselects monthly, so only one plan is selected at a time.
        assertFalse(activity.binding.monthlyContainer.isSelected());
        // Set before the click, so the flow that the click launches completes with this purchase.
        BillingStandIn.completeNextFlow(purchase());
        activity.binding.continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tok-year", BillingStandIn.launchedOfferToken());
        assertTrue(AdManager.isVip());
        assertEquals(activity.getString(R.string.inapp_subscribed), activity.binding.titleText.getText().toString());
    }

    @Test
    public void vipUserIsSentToTheStoreSubscriptionPage() throws Exception {
        InappActivity activity = open();
        // VIP is set after the screen is built, so only the click decides the path.
        AdManager.setVip(true);
        activity.binding.continueButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", next.getDataString());
        // No purchase flow was launched.
        assertEquals(null, BillingStandIn.launchedOfferToken());
    }
}
