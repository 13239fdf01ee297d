/*
 * Observer for saving the ID card image. On subscribe it shows a saving message, and on error it
 * hides that message and shows a failure toast. On completion it hides the loading indicator and
 * opens DocumentActivity for the shared ComponentHolder's gateway when one is set. It then
 * finishes the ID card screen.
 */
package app.actions;

import android.widget.Toast;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.IDCardActivity;
import com.midarix.documentscanner.R;

import inject.ComponentHolder;

public final class IdCardSaveObserver implements Observer<Object> {
    public final IDCardActivity activity;
    /**
     * The only constructor sets this to true, so onComplete always finishes the activity.
     */
    public final boolean caller;

    public IdCardSaveObserver(IDCardActivity activity) {
        this.activity = activity;
        this.caller = true;
    }

    @Override
    public final void onSubscribe(Disposable subscription) {
        this.activity.showLoading(this.activity.getString(R.string.save_image));
    }

    @Override
    public final void onError(Throwable throwable) {
        this.activity.hideLoading();
        Toast.makeText(this.activity, R.string.save_image_failed_advice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onNext(Object photoItem) {
    }

    @Override
    public final void onComplete() {
        this.activity.hideLoading();
        // ComponentHolder.instance is created on demand before each read, so the holder is never
        // null here. DocumentActivity starts only when its gateway is non-null.
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder holder = ComponentHolder.instance;
        if (holder.gateway != null) {
            IDCardActivity ctx = this.activity;
            if (ComponentHolder.instance == null) {
                ComponentHolder.instance = new ComponentHolder();
            }
            ComponentHolder holder2 = ComponentHolder.instance;
            DocumentActivity.start(ctx, holder2.gateway);
        }
        if (this.caller) {
            this.activity.finish();
        }
    }
}
