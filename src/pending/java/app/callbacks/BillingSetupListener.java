/*
 * Queries purchases once billing setup reports response code 0; any other code does nothing
 * further here.
 */
package app.callbacks;

import com.midarix.documentscanner.billing.BillingHelper;

import app.core.s_2;

public final class BillingSetupListener {
    public final BillingHelper billingHelper;

    public BillingSetupListener(BillingHelper billingHelper) {
        this.billingHelper = billingHelper;
    }

    public final void onBillingSetupFinished(r2.e_2 billingResult) {
        BillingHelper this$0 = this.billingHelper;
        s_2.f(this$0, "this$0");
        s_2.f(billingResult, "billingResult");
        int responseCode = billingResult.a;
        if (responseCode == 0) {
            this$0.queryPurchases();
        }
    }
}
