package app.actions;

import android.graphics.Bitmap;

import app.overlay.geometry.Transform;
import com.brinevo.motionview.MotionView;
import com.midarix.documentscanner.AddSignatureActivity;
import motion.entity.BitmapOverlay;

import java.util.Objects;

/**
 * Adds the newly loaded signature bitmap to the motion view, then loads the page's saved overlays.
 */
public final class SignatureLoadObserver implements ee.k_2 {
    public final AddSignatureActivity activity;

    public SignatureLoadObserver(AddSignatureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void d(ge.c_2 disposable) {
    }

    @Override
    public final void b(Object value) {
        Bitmap stickerBitmap = (Bitmap) value;
        Transform transform = new Transform(true);
        BitmapOverlay bitmapOverlay = new BitmapOverlay(transform, stickerBitmap, this.activity.motionView.getWidth(), this.activity.motionView.getHeight());
        MotionView motionView = this.activity.motionView;
        Objects.requireNonNull(motionView);
        motionView.f(bitmapOverlay);
        // Inserted at index 0, ahead of the saved overlays that StickerLoadConsumer adds
        // afterwards.
        motionView.g.add(0, bitmapOverlay);
        motionView.h(bitmapOverlay, true);
        this.activity.motionView.setMotionViewCallback(this.activity.motionTouchListener);
        // Saved overlays are looked up by the current page's token, and the subscription joins
        // activity.disposable.
        ee.c_2 signatures = this.activity.database.dao().findById(this.activity.currentPage.token).f(ye.a_2.c).b(fe.a_2.a(), ee.c_2.a);
        StickerLoadConsumer consumer = new StickerLoadConsumer(this.activity);
        ue.a_2 subscriber = new ue.a_2<>(consumer);
        signatures.d(subscriber);
        this.activity.disposable.a(subscriber);
    }

    @Override
    public final void a(Throwable e) {
        // An error is read and then dropped, so no saved overlays are loaded.
        e.getMessage();
    }

    @Override
    public final void onComplete() {
    }
}
