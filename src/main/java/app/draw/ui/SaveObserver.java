/*
 * Rx observer for the draw screen's save. Subscribing shows the activity's loading indicator,
 * completion hides it and finishes the activity, and an error hides it and shows a save-failed
 * toast while the screen stays open. Emitted values are ignored.
 */
package app.draw.ui;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.draw.DrawActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import toast.Toaster;

public final class SaveObserver implements Observer<Object> {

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
    public final void onSubscribe(Disposable it) {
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
