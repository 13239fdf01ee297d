/*
 * Rx observer for the PDF export. It shows a loading message when the subscription starts, opens
 * every produced file name, and hides the loading message once the stream completes or fails.
 */
package app.editpage;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.edit.EditPageActivity;

import android.util.Log;
import android.widget.Toast;

import app.image.CameraUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class PdfExportSubscriber implements Observer<String> {
    public final EditPageActivity activity;

    public PdfExportSubscriber(EditPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.hideLoading();
    }

    @Override
    public final void onError(Throwable e) {
        // Errors hide the loading indicator, are logged and the message is shown to the user.
        activity.hideLoading();
        Log.e("PdfExportSubscriber", "PDF creation failed", e);
        // Some exceptions have no message, so in that case the exception's toString is shown
        // instead.
        String errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // onSubscribe runs before any work is emitted, so the loading message appears before the
        // PDF is built.
        String message = activity.getString(R.string.create_pdf);
        activity.showLoading(message);
    }

    @Override
    public final void onNext(String destFileName) {
        // Called once for each emitted file name.
        CameraUtils.openPdf(activity, destFileName);
    }
}
