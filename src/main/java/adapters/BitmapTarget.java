/*
 * Shows each bitmap emitted by an RxJava stream in one ImageView. accept loads it through Glide at
 * the view's current size, center-cropped, and bypasses both Glide's disk and memory caches, so
 * nothing of it is stored.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class BitmapTarget implements Consumer<Object> {
    public final Context context;
    public final ImageView imageView;

    @Override
    public final void accept(Object obj) {
        // Any emitted item that is not a Bitmap throws ClassCastException here.
        Bitmap bitmap = (Bitmap) obj;
        RequestManager requestManager = Glide.with(this.context);
        Objects.requireNonNull(requestManager);
        RequestBuilder<Drawable> request = requestManager.load(bitmap).diskCacheStrategy(DiskCacheStrategy.NONE);
        request.skipMemoryCache(true).override(this.imageView.getWidth(), this.imageView.getHeight()).centerCrop().into(this.imageView);
    }

    public BitmapTarget(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

}
