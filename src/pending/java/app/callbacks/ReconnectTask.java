/*
 * Wraps the helper's startConnection call in a Runnable, so a new connection attempt can be run by
 * anything that executes Runnables.
 */
package app.callbacks;

import com.midarix.documentscanner.billing.BillingHelper;

import app.core.s_2;

public final class ReconnectTask implements Runnable {
    public final BillingHelper billingHelper;

    public ReconnectTask(BillingHelper billingHelper) {
        this.billingHelper = billingHelper;
    }

    @Override
    public final void run() {
        BillingHelper this$0 = billingHelper;
        s_2.f(this$0, "this$0");
        this$0.startConnection();
    }
}
