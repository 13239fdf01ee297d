/*
 * Glide target for the back side of the ID card. On success it shows the bitmap in backView,
 * centred horizontally in the page area and placed three quarters of the way into the spare
 * vertical space. On failure it shows a short toast.
 */
package app.actions;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.midarix.documentscanner.IDCardActivity;
import com.midarix.documentscanner.R;

public final class BackImageTarget extends CustomTarget {
    public final IDCardActivity activity;
    /**
     * Height of the card area the image was sized to; the spare vertical space is the page height
     * minus this value.
     */
    public final int targetHeight;

    public BackImageTarget(IDCardActivity activity, int height) {
        this.activity = activity;
        this.targetHeight = height;
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        Toast.makeText(this.activity, R.string.image_load_back_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResourceReady(Object drawable, Transition transition) {
        Bitmap bitmap = (Bitmap) drawable;
        this.activity.backView.setImageBitmap(bitmap);

        float paddingX = (this.activity.viewWidth - bitmap.getWidth()) * 0.5f;
        // The spare height is split into quarters, and the back side goes three of them down. For
        // example, viewHeight 1528 and targetHeight 400 give a quarter of 282 and Y = 846.
        float paddingY = (this.activity.viewHeight - this.targetHeight) * 0.25f;
        this.activity.backView.setX(paddingX);
        this.activity.backView.setY(paddingY * 3);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {}
}
