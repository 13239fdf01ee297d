package app.actions;

import com.midarix.polygonview.PolygonView;

public final class PolygonEmitterListener implements PolygonView.Listener {
    public final ee.d_2 emitter;

    public PolygonEmitterListener(ee.d_2 emitter) {
        this.emitter = emitter;
    }
}
