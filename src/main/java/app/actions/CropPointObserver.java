/*
 * Passes each point from the polygon stream to the crop activity's magnifier.
 */
package app.actions;

import android.graphics.PointF;

import com.midarix.documentscanner.CropPageActivity;

import io.reactivex.functions.Consumer;

public final class CropPointObserver implements Consumer<Object> {
    public final CropPageActivity activity;

    public CropPointObserver(CropPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        PointF it = (PointF) obj;
        // The magnifier is shown unless both coordinates are negative. For example, (-1, -1) hides
        // it, while (40, -3) still shows it.
        this.activity.showMagnifier(it.x, it.y, !(it.x < 0.0f && it.y < 0.0f));
    }
}
