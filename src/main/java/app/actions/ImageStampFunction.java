package app.actions;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.midarix.documentscanner.IDCardActivity;

import io.reactivex.functions.Function;

/**
 * Second step of the ID card save: tiles the watermark text over the composed page when the user
 * set one; otherwise passes the page on unchanged.
 */
public final class ImageStampFunction implements Function<Object, Object> {
    public final IDCardActivity activity;

    public ImageStampFunction(IDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object bitmap) {
        if (TextUtils.isEmpty(activity.watermarkText)) {
            return bitmap;
        }
        return IDCardActivity.drawWatermark(activity, (Bitmap) bitmap, true);
    }
}
