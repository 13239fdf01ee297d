package app.editpage;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.edit.EditPageActivity;

import app.image.CameraUtils;
import ee.k_2;
import ge.c_2;

public final class PdfExportSubscriber implements k_2 {
    public final EditPageActivity activity;

    public PdfExportSubscriber(EditPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.hideLoading();
    }

    @Override
    public final void a(Throwable e) {
        // Errors only hide the loading indicator. The message is read but not shown.
        activity.hideLoading();
        e.getMessage();
    }

    @Override
    public final void d(c_2 disposable) {
        // Loading is shown on subscription and hidden on completion or error, so both outcomes
        // clear it.
        String message = activity.getString(R.string.create_pdf);
        activity.showLoading(message);
    }

    @Override
    public final void b(Object object) {
        // Each emitted value is a created PDF's path, which is opened immediately.
        String destFileName = (String) object;
        CameraUtils.openPdf(activity, destFileName);
    }
}
