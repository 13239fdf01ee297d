package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.Objects;

/**
 * Receives a Bitmap and shows it in the ImageView.
 */
public final class BitmapTarget implements ie.b_2 {
    public final Context context;
    public final ImageView imageView;

    @Override
    public final void a(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        RequestManager requestManager = Glide.with(this.context);
        Objects.requireNonNull(requestManager);
        RequestBuilder request = (RequestBuilder) new RequestBuilder<>(requestManager.glide, requestManager, Drawable.class, requestManager.context).load(bitmap).g(x2.m_2.a);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) request.r()).override(this.imageView.getWidth(), this.imageView.getHeight())).c()).into(this.imageView);
    }

    public BitmapTarget(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

}
