/*
 * A Glide target for CameraActivity that shows a loaded thumbnail in the bound preview image and
 * the size of the capture list in the preview counter. The list is kept by reference, so the
 * number shown is its size when the load completes, not when the target was created.
 */
package app.camera;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.midarix.documentscanner.ui.camera.CameraActivity;

import java.util.List;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.midarix.documentscanner.databinding.CameraActivityBinding;
import app.document.PhotoItem;

public final class ThumbnailTarget extends CustomTarget<Drawable> {
    public final CameraActivity activity;
    public final List<PhotoItem> captures;

    public ThumbnailTarget(CameraActivity activity, List<? extends PhotoItem> captureList) {
        super();
        this.activity = activity;
        // The unchecked cast only relabels the element type of the same list; no copy is made.
        this.captures = (List<PhotoItem>) captureList;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Drawable bitmapDrawable = (Drawable) resource;
        CameraActivityBinding binding = this.activity.binding;
        binding.previewImage.setImageDrawable(bitmapDrawable);
        binding.previewImage.setVisibility(View.VISIBLE);
        CameraActivityBinding binding2 = this.activity.binding;
        binding2.previewNumber.setText(String.valueOf(this.captures.size()));
        binding2.previewNumber.setVisibility(View.VISIBLE);
    }
}
