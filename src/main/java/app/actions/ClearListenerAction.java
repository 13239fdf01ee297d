/*
 * Clears the crop activity's polygonView listener by setting it to null; CropPointSource runs this
 * when its subscription is disposed.
 */
package app.actions;

import io.reactivex.functions.Action;

public final class ClearListenerAction implements Action {
    public final CropPointSource source;

    public ClearListenerAction(CropPointSource source) {
        this.source = source;
    }

    @Override
    public final void run() {
        this.source.activity.polygonView.setListener(null);
    }
}
