package app.editpage;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.edit.EditPageActivity;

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
        // Errors only hide the loading indicator. The message is read but not shown.
        activity.hideLoading();
        e.getMessage();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // Loading is shown on subscription and hidden on completion or error, so both outcomes
        // clear it.
        String message = activity.getString(R.string.create_pdf);
        activity.showLoading(message);
    }

    @Override
    public final void onNext(String destFileName) {
        // Each emitted value is a created PDF's path, which is opened immediately.
        CameraUtils.openPdf(activity, destFileName);
    }
}
