package tasks;

import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.preview.PreviewActivityOld;

import inject.ComponentHolder;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.widget.Toast;

/**
 * End of the passport confirm (main thread): loading while it runs, then the document screen
 * with the new page, and this screen closes.
 */
public final class PdfExportCallback implements Observer<Object> {
    public final PreviewActivityOld activity;

    public PdfExportCallback(PreviewActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        activity.showLoading(activity.getString(R.string.create_pdf));
    }

    @Override
    public final void onNext(Object page) {
    }

    @Override
    public final void onError(Throwable throwable) {
        // The message is shown to the user; the screen stays open.
        activity.hideLoading();
        String message = throwable.getMessage();
        Toast.makeText(activity, message != null ? message : throwable.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onComplete() {
        activity.hideLoading();
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        DocumentActivity.start(activity, ComponentHolder.instance.gateway);
        activity.finish();
    }
}
