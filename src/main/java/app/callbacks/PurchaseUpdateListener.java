package app.callbacks;

import android.graphics.Bitmap;

import androidx.activity.i_2;
import androidx.activity.j_2;

import com.otaliastudios.cameraview.BitmapCallback;
import com.midarix.documentscanner.billing.BillingHelper;
import com.midarix.documentscanner.ui.camera.CameraViewModel;

import java.util.List;

import app.core.s_2;

import app.camera.SavePassportBitmapCoroutine;
import app.camera.SaveIdBitmapCoroutine;

import logging.AdLogger;
import ad.manager.AdManager;

/**
 * owner is cast per callback: to BillingHelper for purchase updates and to CameraViewModel for
 * bitmaps, so one instance serves only one of them.
 */
public final class PurchaseUpdateListener implements BitmapCallback {
    public final Object owner;

    public PurchaseUpdateListener(Object obj) {
        this.owner = obj;
    }

    public final void onPurchasesUpdated(r2.e_2 billingResult, List list) {
        BillingHelper this$0 = (BillingHelper) owner;
        s_2.f(this$0, "this$0");
        s_2.f(billingResult, "billingResult");
        int responseCode = billingResult.a;
        String debugMessage = billingResult.b;
        s_2.e(debugMessage, "billingResult.debugMessage");
        String logTag = this$0.logTag;
        AdLogger.INSTANCE.log(3, logTag, new Object[]{"onPurchasesUpdated: " + responseCode + " " + debugMessage});
        if (responseCode == 0) {
            // A null list on success clears VIP status first, yet processPurchases still receives
            // that null.
            if (list == null) {
                AdManager.setVip(false);
                AdLogger.INSTANCE.log(3, this$0.logTag, new Object[]{"onPurchasesUpdated: null purchase list"});
            }
            this$0.processPurchases(list);
        } else if (responseCode != 1) {
            if (responseCode != 5) {
                if (responseCode != 7) {
                    return;
                }
                AdLogger.info(this$0.logTag, "onPurchasesUpdated: The user already owns this item");
                this$0.queryPurchases();
                return;
            }
            AdLogger.error(this$0.logTag, "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
        } else {
            AdLogger.info(this$0.logTag, "onPurchasesUpdated: User canceled the purchase");
        }
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        CameraViewModel this$0 = (CameraViewModel) this.owner;
        int i = this$0.pageType;
        // pageType 1 and 2 share the ID save and 3 the passport save, both with
        // saveExceptionHandler; any other page type drops the bitmap.
        if (i == 1 || i == 2) {
            s_2.b(bitmap);
            i_2.i(j_2.e(this$0), this$0.saveExceptionHandler, new SaveIdBitmapCoroutine(this$0, bitmap, false, null), 2);
        } else if (i == 3) {
            s_2.b(bitmap);
            i_2.i(j_2.e(this$0), this$0.saveExceptionHandler, new SavePassportBitmapCoroutine(this$0, bitmap, false, null), 2);
        }
    }
}
