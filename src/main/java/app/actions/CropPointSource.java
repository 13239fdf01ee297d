/*
 * Turns the crop activity's polygonView callbacks into an Observable of points. Each subscription
 * installs a PolygonEmitterListener that feeds its own emitter. Disposing the subscription runs
 * ClearListenerAction, which clears the polygonView listener.
 */
package app.actions;

import android.graphics.PointF;

import com.midarix.documentscanner.CropPageActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposables;

public final class CropPointSource implements ObservableOnSubscribe<PointF> {
    public final CropPageActivity activity;

    public CropPointSource(CropPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter<PointF> emitter) {
        // ClearListenerAction clears whatever listener is set on polygonView when it runs, not
        // just the one installed here.
        this.activity.polygonView.setListener(new PolygonEmitterListener(emitter));
        ClearListenerAction action = new ClearListenerAction(this);
        // Remove the listener again when the subscription is disposed
        emitter.setDisposable(Disposables.fromAction(action));
    }
}
