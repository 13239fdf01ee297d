package app.actions;

import android.graphics.PointF;

import com.midarix.polygonview.PolygonView;

import io.reactivex.ObservableEmitter;

/**
 * Passes each corner position the polygon reports into the emitter; (-1, -1) marks a release.
 */
public final class PolygonEmitterListener implements PolygonView.Listener {
    public final ObservableEmitter<PointF> emitter;

    public PolygonEmitterListener(ObservableEmitter<PointF> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onPointMoved(PointF point) {
        emitter.onNext(point);
    }
}
