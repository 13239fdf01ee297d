/*
 * A Glide target that, once the thumbnail drawable loads, shows it in the camera activity's
 * preview image next to the current page count.
 */
package app.camera;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

public final class ThumbnailCountTarget extends CustomTarget<Drawable> {
    public final MainCameraViewActivity activity;

    public ThumbnailCountTarget(MainCameraViewActivity cameraViewActivity) {
        super();
        this.activity = cameraViewActivity;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Drawable obj, Transition<? super Drawable> transition) {
        Drawable drawable = obj;
        this.activity.previewImage.setImageDrawable(drawable);
        // The count is read when the load finishes, so it includes pages added while the load was
        // running; pages must be non-null here.
        this.activity.previewNumber.setText(Integer.toString(this.activity.pages.size()));
        this.activity.previewImage.setVisibility(View.VISIBLE);
        this.activity.previewNumber.setVisibility(View.VISIBLE);
    }
}
