package app.camera;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

public final class ThumbnailCountTarget extends o3.c_2<Drawable> {
    public final MainCameraViewActivity activity;

    public ThumbnailCountTarget(MainCameraViewActivity cameraViewActivity) {
        super();
        this.activity = cameraViewActivity;
    }

    @Override
    public final void i(Drawable drawable) {
    }

    @Override
    public final void j(Object obj) {
        Drawable drawable = (Drawable) obj;
        // Sets the thumbnail and page count, then makes both visible.
        this.activity.previewImage.setImageDrawable(drawable);
        // pages must not be null when the image arrives. The count is its size at that moment.
        this.activity.previewNumber.setText(Integer.toString(this.activity.pages.size()));
        this.activity.previewImage.setVisibility(View.VISIBLE);
        this.activity.previewNumber.setVisibility(View.VISIBLE);
    }
}
