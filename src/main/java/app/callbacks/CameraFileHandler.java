/*
 * Bridges two callbacks to one stored owner. A captured camera file is handed to a save coroutine
 * started on the owner's view-model scope. A product-details response is logged, and on success it
 * is stored through getIoScope().setValue. Each method casts owner to its own type,
 * CameraViewModel or BillingHelper, so an instance works only for the method matching what it was
 * built with; the other method throws ClassCastException.
 */
package app.callbacks;

import androidx.lifecycle.ViewModelKt;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;


import com.otaliastudios.cameraview.FileCallback;
import com.midarix.documentscanner.billing.BillingHelper;
import com.midarix.documentscanner.ui.camera.CameraViewModel;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.camera.SaveDocumentFileResultKt;

import logging.AdLogger;

public final class CameraFileHandler implements FileCallback {
    /**
     * Kept untyped and cast in each method; a null owner passes the cast but then fails
     * checkNotNullParameter with a NullPointerException.
     */
    public final Object owner;

    public CameraFileHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onFileReady(File file) {
        CameraViewModel this$0 = (CameraViewModel) owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Unlike the bitmap path, the file save is launched without an exception handler.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> SaveDocumentFileResultKt.SaveDocumentFileResult(this$0, file, continuation));
    }

    /**
     * Routes on the response code: 0 and 1 log at info level, every other code logs at error
     * level, and only 0 touches the stored list. Example: code 0 with three products stores the
     * list and logs count 3, while code 4 only logs the code and the debug message.
     */
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuList) {
        BillingHelper this$0 = (BillingHelper) owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        // A null debug message throws here, before any logging or storing happens.
        Intrinsics.checkNotNullExpressionValue(debugMessage, "billingResult.debugMessage");
        switch (responseCode) {
            case -2:
            case 7:
            case 8:
                AdLogger.error(this$0.getLogTag() + ": onProductDetailsResponse: " + responseCode + ' ' + debugMessage);
                return;
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                AdLogger.error(this$0.getLogTag() + ": onProductDetailsResponse: " + responseCode + ' ' + debugMessage);
                return;
            case 0:
                AdLogger.info(this$0.getLogTag() + ": onProductDetailsResponse: " + responseCode + ' ' + debugMessage);
                // An empty result still replaces the stored value, with the empty list instead of the list.
                if (skuList.isEmpty()) {
                    this$0.getIoScope().setValue(CollectionsKt.emptyList());
                    AdLogger.warn(this$0.getLogTag() + ": onProductDetailsResponse: null SkuDetails list");
                    return;
                }
                this$0.getIoScope().setValue(skuList);
                AdLogger.info(this$0.getLogTag() + ": onProductDetailsResponse: count " + skuList.size());
                return;
            case 1:
                AdLogger.info(this$0.getLogTag() + ": onProductDetailsResponse: " + responseCode + ' ' + debugMessage);
                return;
            default:
                AdLogger.error(this$0.getLogTag() + ": onProductDetailsResponse: " + responseCode + ' ' + debugMessage);
                return;
        }
    }
}
