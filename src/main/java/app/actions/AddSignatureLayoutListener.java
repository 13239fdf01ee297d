/*
 * Waits for the first layout pass in which the activity has a current page. It then unregisters
 * itself and reads that page's processed image on the io scheduler through ContextStringMapper.
 * The result goes to SignatureLoadObserver on the main thread.
 */
package app.actions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.view.ViewTreeObserver;

import com.midarix.documentscanner.AddSignatureActivity;

public final class AddSignatureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AddSignatureActivity activity;

    public AddSignatureLayoutListener(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        AddSignatureActivity activity = this.activity;
        // With no page yet, the listener stays registered so a later layout pass can try again.
        if (activity.currentPage == null) {
            return;
        }
        // Removes the listener stored in the activity's layoutListener so the load starts once and
        // not on every later layout pass.
        activity.motionView.getViewTreeObserver().removeOnGlobalLayoutListener(activity.layoutListener);
        Observable<Object> source = Observable.<Object>just(activity.currentPage.getProcessedPath(activity)).subscribeOn(Schedulers.io());
        ContextStringMapper mapper = new ContextStringMapper(activity);
        source.map(mapper).observeOn(AndroidSchedulers.mainThread()).subscribe(new SignatureLoadObserver(activity));
    }
}
