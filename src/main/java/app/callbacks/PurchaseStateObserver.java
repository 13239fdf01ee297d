package app.callbacks;

import androidx.lifecycle.Observer;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.billing.BillingHelper;
import com.midarix.documentscanner.ui.inapp.InappActivity;

import java.util.List;

import databinding.ActivityInappBinding;

import app.core.s_2;

/**
 * owner is cast to InappActivity in onChanged and to BillingHelper in handlePurchases, so each
 * instance can serve only one of the two; the wrong owner type fails with ClassCastException.
 */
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
        s_2.f(this$0, "this$0");
        // Result types other than these three fall through and change nothing on screen.
        if (purchaseResult instanceof BillingHelper.PurchaseResult.Pending) {
            this$0.showSubscribedState();
        } else if (purchaseResult instanceof BillingHelper.PurchaseResult.Success) {
            ActivityInappBinding binding = this$0.binding;
            // A null binding never reaches showMessage; the branch ends by throwing a
            // NullPointerException.
            if (binding == null) {
                s_2.j("binding");
                throw null;
            }
            this$0.showMessage(binding.statusText, this$0.getString(R.string.purchase_pending));
            this$0.showTrialState();
        } else if (purchaseResult instanceof BillingHelper.PurchaseResult.InvalidPurchase) {
            ActivityInappBinding binding = this$0.binding;
            if (binding == null) {
                s_2.j("binding");
                throw null;
            }
            this$0.showMessage(binding.statusText, this$0.getString(R.string.purchase_failed));
            this$0.showTrialState();
        }
    }

    /**
     * Passes the purchase list on unchanged; billingResult is not consulted, so the list is
     * processed whatever its code.
     */
    public final void handlePurchases(r2.e_2 billingResult, List purchases) {
        BillingHelper this$0 = (BillingHelper) owner;
        s_2.f(this$0, "this$0");
        s_2.f(billingResult, "billingResult");
        s_2.f(purchases, "purchases");
        this$0.processPurchases(purchases);
    }
}
