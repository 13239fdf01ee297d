package app.draw.ui;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.draw.DrawActivity;

import disposable.Disposable2;
import messages.Toaster;
import reactive.CaptureCallback;

public final class SaveObserver implements CaptureCallback {

    public final DrawActivity activity;

    @Override
    public final void onError(Throwable e) {
        activity.hideLoading();
        Toaster.show(activity, R.string.save_failed);
    }

    @Override
    public final void onComplete() {
        activity.hideLoading();
        activity.finish();
    }


    @Override
    public final void onSubscribe(Disposable2 it) {
        activity.showLoading("");
    }

    public SaveObserver(final DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(Object result) {
        // The result is not used.
    }

}
