/*
 * Adds a newly loaded signature bitmap to the signature screen's motion view, then loads the
 * overlays saved for the current page. onNext places the bitmap first in the entity list and
 * selects it, then installs the touch callback. It also subscribes StickerLoadConsumer to the
 * page's saved signatures, read on io and delivered on the main thread.
 */
package app.actions;

import app.document.SignatureEntity;
import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import android.graphics.Bitmap;
import android.util.Log;

import app.overlay.geometry.Transform;
import com.brinevo.motionview.MotionView;
import com.midarix.documentscanner.AddSignatureActivity;
import motion.entity.BitmapOverlay;

import java.util.Objects;

public final class SignatureLoadObserver implements Observer<Object> {
    public final AddSignatureActivity activity;

    public SignatureLoadObserver(AddSignatureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }

    @Override
    public final void onNext(Object value) {
        Bitmap stickerBitmap = (Bitmap) value;
        Transform transform = new Transform(true);
        // The overlay is sized from the motion view's current width and height.
        BitmapOverlay bitmapOverlay = new BitmapOverlay(transform, stickerBitmap, this.activity.motionView.getWidth(), this.activity.motionView.getHeight());
        MotionView motionView = this.activity.motionView;
        Objects.requireNonNull(motionView);
        motionView.prepareEntity(bitmapOverlay);
        // Inserted at index 0 of the entities list directly, while StickerLoadConsumer uses
        // addEntity for saved overlays.
        motionView.entities.add(0, bitmapOverlay);
        motionView.setSelectedEntity(bitmapOverlay, true);
        this.activity.motionView.setMotionViewCallback(this.activity.motionTouchListener);
        Flowable<List<SignatureEntity>> signatures = this.activity.database.signatureDao().observeSignaturesByPage(this.activity.currentPage.token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        StickerLoadConsumer consumer = new StickerLoadConsumer(this.activity);
        // The subscription is kept in the activity's disposable container, and each bitmap
        // received here adds one more.
        this.activity.disposable.add(signatures.subscribe(consumer));
    }

    @Override
    public final void onError(Throwable e) {
        // An error is logged, and no saved overlays are loaded.
        Log.e("SignatureLoadObserver", "Failed to load signature bitmap", e);
    }

    @Override
    public final void onComplete() {
    }
}
