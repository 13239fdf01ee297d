package app.actions;

import android.graphics.PointF;

import com.midarix.documentscanner.CropPageActivity;

public final class CropPointObserver implements ie.b_2 {
    public final CropPageActivity activity;

    public CropPointObserver(CropPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        PointF it = (PointF) obj;
        this.activity.showMagnifier(it.x, it.y, !(it.x < 0.0f && it.y < 0.0f));
    }
}
