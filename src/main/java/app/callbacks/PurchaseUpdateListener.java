/*
 * Handles two callbacks on a shared owner: billing purchase updates, which are checked by response
 * code and passed to the billing helper, and captured camera bitmaps, which are saved by a
 * coroutine chosen by page type. owner is cast to BillingHelper in onPurchasesUpdated and to
 * CameraViewModel in onBitmapReady, so each instance fits only one of the two.
 */
package app.callbacks;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModelKt;

import com.android.billingclient.api.BillingResult;

import com.otaliastudios.cameraview.BitmapCallback;
import com.midarix.documentscanner.billing.BillingHelper;
import com.midarix.documentscanner.ui.camera.CameraViewModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.camera.SavePassportBitmapCoroutineKt;
import app.camera.SaveIdBitmapCoroutineKt;

import logging.AdLogger;
import ad.manager.AdManager;

public final class PurchaseUpdateListener implements BitmapCallback {
    public final Object owner;

    public PurchaseUpdateListener(Object obj) {
        this.owner = obj;
    }

    /**
     * Every update is first logged at level 3. After that, 0 processes the list, 1 and 5 only log,
     * 7 logs and calls queryPurchases, and any other code stops after the first log. Example: code
     * 7 fails the checks for 1 and 5, matches 7, and refreshes purchases.
     */
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        BillingHelper this$0 = (BillingHelper) owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Intrinsics.checkNotNullExpressionValue(debugMessage, "billingResult.debugMessage");
        String logTag = this$0.logTag;
        AdLogger.INSTANCE.log(3, logTag, new Object[]{"onPurchasesUpdated: " + responseCode + " " + debugMessage});
        if (responseCode == 0) {
            // Under code 0, a null list first clears VIP status, but it is still passed on to
            // processPurchases below.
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
        if (i == 1 || i == 2) {
            Intrinsics.checkNotNull(bitmap);
            BuildersKt.launch(ViewModelKt.getViewModelScope(this$0), this$0.saveExceptionHandler, CoroutineStart.DEFAULT,
                (scope, continuation) -> SaveIdBitmapCoroutineKt.saveIdBitmap(this$0, bitmap, false, continuation));
        } else if (i == 3) {
            Intrinsics.checkNotNull(bitmap);
            BuildersKt.launch(ViewModelKt.getViewModelScope(this$0), this$0.saveExceptionHandler, CoroutineStart.DEFAULT,
                (scope, continuation) -> SavePassportBitmapCoroutineKt.savePassportBitmap(this$0, bitmap, false, continuation));
        }
    }
}
