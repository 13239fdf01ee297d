/*
 * Supplies a single item, the signature view's bitmap taken at the moment of subscription, and
 * then completes.
 */
package core.scanner.app;

import android.graphics.Bitmap;

import com.midarix.documentscanner.DrawSignatureActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the drawn signature of the draw-signature screen as a bitmap.
 */
public final class DrawSignatureSource implements ObservableOnSubscribe<Bitmap> {
    public final DrawSignatureActivity activity;

    public DrawSignatureSource(DrawSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Bitmap> emitter) {
        // The bitmap is read when subscribe runs, so strokes drawn after the subscription are not
        // included.
        emitter.onNext(activity.signatureView.getSignatureBitmap());
        emitter.onComplete();
    }
}
