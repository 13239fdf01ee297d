package app.actions;

import android.graphics.Bitmap;

import com.midarix.documentscanner.IDCardActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

public final class IdCardImageLoader implements Runnable {
    public final IDCardActivity activity;

    public IdCardImageLoader(IDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        IDCardActivity activity = this.activity;
        // The sheet behind the two sides: a blank mutable bitmap of the on-screen A4 size, which
        // onClickWatermark draws the watermark into (it reads the background view's bitmap).
        activity.backgroundView.setImageBitmap(Bitmap.createBitmap((int) activity.viewWidth, (int) activity.viewHeight, Bitmap.Config.ARGB_8888));
        // Card size in millimetres, scaled to the A4 page (210 x 297 mm) shown on screen
        int max_width = (int) (activity.viewWidth / 210.0F * 86.1136F);
        int max_height = (int) (activity.viewHeight / 297.0F * 55.5994F);
        // Rounded corners of 12 px; the card-size override is the upper bound of the decoded size.
        RequestOptions options = new RequestOptions().override(max_width, max_height).transform(new RoundedCorners(12))
                .downsample(DownsampleStrategy.FIT_CENTER).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        FrontImageTarget frontTarget = new FrontImageTarget(activity, max_height);
        Glide.with(activity).asBitmap().load(activity.bitmapPage.getProcessedPath(activity)).apply(options)
                .into(frontTarget);
        Glide.with(activity).asBitmap().load(activity.bitmapPage.getProcessedBackupPath(activity)).apply(options)
                .into(new BackImageTarget(activity, max_height));
    }
}
