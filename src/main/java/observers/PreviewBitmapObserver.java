package observers;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import com.midarix.documentscanner.ui.filter.FilterImageActivity;

/**
 * Shows each bitmap the view model posts (the fitted preview, then the filtered page) in the
 * image view.
 */
public final class PreviewBitmapObserver implements Observer<Bitmap> {
    public final FilterImageActivity activity;

    public PreviewBitmapObserver(FilterImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Bitmap bitmap) {
        if (bitmap != null) {
            activity.binding.imageView.setImageBitmap(bitmap);
        }
    }
}
