package app.actions;

import android.graphics.PointF;

import com.midarix.documentscanner.CropPageActivity;

public final class CropPointSource implements ee.e_2<PointF> {
    public final CropPageActivity activity;

    public CropPointSource(CropPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(ee.d_2<PointF> emitter) {
        this.activity.polygonView.setListener(new PolygonEmitterListener(emitter));
        ClearListenerAction action = new ClearListenerAction(this);
        ge.a_2 disposable = new ge.a_2(action);
        // Remove the listener again when the subscription is disposed
        ((oe.b_2.a_2) emitter).i(disposable);
    }
}
