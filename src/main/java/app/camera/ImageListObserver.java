/*
 * Refreshes the camera screen's thumbnail whenever the list of captured photos changes. For a
 * non-empty list it shows the thumbnail area, hides the progress overlay and refreshes the capture
 * state. It then loads the last photo through Glide, sized to the thumbnail view and
 * center-cropped, into a ThumbnailTarget that also receives the list. An empty list changes
 * nothing.
 */
package app.camera;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.document.PhotoItem;
import com.midarix.documentscanner.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import androidx.lifecycle.Observer;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ImageListObserver implements Observer<List<PhotoItem>> {
    public final CameraActivity activity;

    public ImageListObserver(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public final void onChanged(List<PhotoItem> obj) {
        CameraActivity cameraActivity = this.activity;
        List list = (List) obj;
        if (!list.isEmpty()) {
            cameraActivity.binding.thumbnailLayout.setVisibility(View.VISIBLE);
            cameraActivity.binding.progressOverlay.setVisibility(View.GONE);
            cameraActivity.refreshCaptureState();
            // Reuse the current thumbnail as placeholder when there is more than one image
            Drawable placeholder;
            // With exactly one photo the thumbnail has no earlier image to keep, so the
            // placeholder is null.
            if (list.size() > 1) {
                placeholder = cameraActivity.binding.thumbnail.getDrawable();
            } else {
                placeholder = null;
            }
            PhotoItem photoItem = (PhotoItem) CollectionsKt.last(list);
            RequestBuilder<Drawable> request = Glide.with(cameraActivity)
                    .load(photoItem.getImageSource(cameraActivity)).placeholder(placeholder);
            // Using the view's current pixel size keeps the decoded image no larger than the
            // thumbnail needs.
            int width = cameraActivity.binding.thumbnail.getWidth();
            int height = cameraActivity.binding.thumbnail.getHeight();
            RequestBuilder<Drawable> requestBuilder = request.override(width, height).centerCrop();
            requestBuilder.into(new ThumbnailTarget(cameraActivity, list));
        }
    }
}
