/*
 * Reacts to billing outcomes on both sides of a purchase. As an observer it turns a PurchaseResult
 * into the in-app screen's state, and handlePurchases forwards a purchase list to the billing
 * helper. owner is cast per method, to InappActivity in onChanged and to BillingHelper in
 * handlePurchases, so one instance serves only the method matching its owner.
 */
package app.callbacks;

import androidx.lifecycle.Observer;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.billing.BillingHelper;
import com.midarix.documentscanner.ui.inapp.InappActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import ic.ActivityInappBinding;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseStateObserver implements Observer<Object> {
    public final Object owner;

    public PurchaseStateObserver(Object obj) {
        this.owner = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        InappActivity this$0 = (InappActivity) owner;
        BillingHelper.PurchaseResult purchaseResult = (BillingHelper.PurchaseResult) obj;
        InappActivity.Companion companion = InappActivity.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (purchaseResult instanceof BillingHelper.PurchaseResult.Success) {
            this$0.showSubscribedState();
        } else if (purchaseResult instanceof BillingHelper.PurchaseResult.Pending) {
            ActivityInappBinding binding = this$0.binding;
            // A null binding never reaches showSnackbar; the branch ends by throwing a
            // NullPointerException.
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            this$0.showSnackbar(binding.getRoot(), this$0.getString(R.string.purchase_pending));
            this$0.showTrialState();
        } else if (purchaseResult instanceof BillingHelper.PurchaseResult.InvalidPurchase) {
            ActivityInappBinding binding = this$0.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            this$0.showSnackbar(binding.getRoot(), this$0.getString(R.string.purchase_failed));
            this$0.showTrialState();
        }
    }

    /**
     * billingResult is only null-checked, and its response code does not gate processPurchases. A
     * null purchases list throws before the call is made.
     */
    public final void handlePurchases(BillingResult billingResult, List<Purchase> purchases) {
        BillingHelper this$0 = (BillingHelper) owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        this$0.processPurchases(purchases);
    }
}
