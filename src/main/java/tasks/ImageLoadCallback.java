/*
 * Receives the page bitmap from Glide, sets it on the activity's page view and places the view so
 * the bitmap sits centred in the pageWidth by pageHeight area; a failed load only shows a short
 * toast.
 */
package tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.preview.PreviewActivityOld;

/**
 * Passport preview: shows the loaded page image centred on the A4-proportioned sheet, where the
 * saved page puts it too (ExportPrepareFunction).
 */
public final class ImageLoadCallback extends CustomTarget<Bitmap> {
    public final PreviewActivityOld activity;

    public ImageLoadCallback(PreviewActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        activity.pageImageView.setImageBitmap(bitmap);
        // The offset is half the leftover space: pageWidth 1000 and a bitmap 600 px wide give x =
        // 200, while a bitmap larger than the page gets a negative offset.
        activity.pageImageView.setX((activity.pageWidth - bitmap.getWidth()) * 0.5f);
        activity.pageImageView.setY((activity.pageHeight - bitmap.getHeight()) * 0.5f);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        Toast.makeText(activity, R.string.image_load_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
