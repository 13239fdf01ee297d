package app.camera;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.document.PhotoItem;
import com.midarix.documentscanner.ui.camera.CameraActivity;
import executors.CallbackExecutors;
import requests.RequestBuilderBase;
import util.ListUtils;

import java.util.List;

public final class ImageListObserver implements androidx.lifecycle.e0_2 {
    public final CameraActivity activity;

    public ImageListObserver(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public final void a(Object obj) {
        CameraActivity cameraActivity = this.activity;
        List list = (List) obj;
        // An empty list leaves the thumbnail and overlay unchanged.
        if (!list.isEmpty()) {
            cameraActivity.binding.thumbnailLayout.setVisibility(View.VISIBLE);
            cameraActivity.binding.progressOverlay.setVisibility(View.GONE);
            cameraActivity.refreshCaptureState();
            // Reuse the current thumbnail as placeholder when there is more than one image
            Drawable placeholder;
            // With one image there is no previous thumbnail to show, so no placeholder is used.
            if (list.size() > 1) {
                placeholder = cameraActivity.binding.thumbnail.getDrawable();
            } else {
                placeholder = null;
            }
            // The thumbnail always shows the last image in the list.
            PhotoItem photoItem = (PhotoItem) ListUtils.last(list);
            RequestBuilderBase request = (com.bumptech.glide.h_2) com.bumptech.glide.b_2.e(cameraActivity)
                    .e(photoItem.getImageSource(cameraActivity)).m(placeholder);
            // The request is sized to the thumbnail view's size at the moment this runs.
            int width = cameraActivity.binding.thumbnail.getWidth();
            int height = cameraActivity.binding.thumbnail.getHeight();
            com.bumptech.glide.h_2 requestBuilder = (com.bumptech.glide.h_2) ((com.bumptech.glide.h_2) request.resize(width,
                    height)).c();
            // The target also gets the full list.
            requestBuilder.C(new ThumbnailTarget(cameraActivity, list), null, requestBuilder, CallbackExecutors.DEFAULT);
        }
    }
}
