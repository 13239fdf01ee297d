/*
 * Observer for a signature-page job. It shows a loading indicator with an empty message when
 * subscribed, and on error it only sets the activity's resumed flag. Emitted values and completion
 * are ignored.
 */
package app.actions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.midarix.documentscanner.AddSignatureActivity;

public final class AddSignatureObserver implements Observer<Object> {
    public final AddSignatureActivity activity;

    public AddSignatureObserver(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Throwable e) {
        this.activity.resumed = true;
    }

    @Override
    public final void onSubscribe(Disposable s) {
        this.activity.showLoading("");
    }

    @Override
    public final void onNext(Object data) {
    }

    @Override
    public final void onComplete() {
    }
}
