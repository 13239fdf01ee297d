package app.callbacks;

import androidx.activity.i_2;
import androidx.activity.j_2;

import util.l_2;

import com.otaliastudios.cameraview.FileCallback;
import com.midarix.documentscanner.billing.BillingHelper;
import com.midarix.documentscanner.ui.camera.CameraViewModel;

import java.io.File;
import java.util.List;

import app.core.s_2;

import app.camera.SaveDocumentFileResult;

import logging.AdLogger;

/**
 * owner is a CameraViewModel for file callbacks and a BillingHelper for product details; each
 * instance serves only the one its owner's type allows.
 */
public final class CameraFileHandler implements FileCallback {
    public final Object owner;

    public CameraFileHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onFileReady(File file) {
        CameraViewModel this$0 = (CameraViewModel) owner;
        s_2.f(this$0, "this$0");
        // Unlike the bitmap path, the file save is launched with null in place of an exception
        // handler.
        i_2.i(j_2.e(this$0), null, new SaveDocumentFileResult(file, this$0, null), 3);
    }

    public final void onProductDetailsResponse(r2.e_2 billingResult, List skuList) {
        BillingHelper this$0 = (BillingHelper) owner;
        s_2.f(this$0, "this$0");
        s_2.f(billingResult, "billingResult");
        int responseCode = billingResult.a;
        String debugMessage = billingResult.b;
        s_2.e(debugMessage, "billingResult.debugMessage");
        // Failure codes differ only in log severity; none retries or touches ioScope, so the
        // previous product list stays in place.
        switch (responseCode) {
            case -2:
            case 7:
            case 8:
                AdLogger.critical(this$0.logTag, "onProductDetailsResponse: " + responseCode + ' ' + debugMessage);
                return;
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                AdLogger.error(this$0.logTag, "onProductDetailsResponse: " + responseCode + ' ' + debugMessage);
                return;
            case 0:
                AdLogger.info(this$0.logTag, "onProductDetailsResponse: " + responseCode + ' ' + debugMessage);
                // An empty result still replaces the stored value, with l_2.a instead of the list.
                if (skuList.isEmpty()) {
                    this$0.ioScope.setValue(l_2.a);
                    AdLogger.warn(this$0.logTag, "onProductDetailsResponse: null SkuDetails list");
                    return;
                }
                this$0.ioScope.setValue(skuList);
                AdLogger.info(this$0.logTag, "onProductDetailsResponse: count " + skuList.size());
                return;
            // Code 1 is logged at info level like success but stores nothing.
            case 1:
                AdLogger.info(this$0.logTag, "onProductDetailsResponse: " + responseCode + ' ' + debugMessage);
                return;
            default:
                AdLogger.critical(this$0.logTag, "onProductDetailsResponse: " + responseCode + ' ' + debugMessage);
                return;
        }
    }
}
