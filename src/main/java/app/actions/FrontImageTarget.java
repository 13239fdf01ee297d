package app.actions;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.midarix.documentscanner.IDCardActivity;
import com.midarix.documentscanner.R;

public final class FrontImageTarget extends o3.c_2<Bitmap> {
    public final IDCardActivity activity;
    public final int targetHeight;

    public FrontImageTarget(IDCardActivity activity, int height) {
        this.activity = activity;
        this.targetHeight = height;
    }

    @Override
    public final void d(Drawable errorDrawable) {
        bg.m_2.l(this.activity, R.string.image_load_front_fail);
    }

    @Override
    public final void j(Object drawable) {
        Bitmap bitmap = (Bitmap) drawable;
        this.activity.frontView.setImageBitmap(bitmap);

        float paddingX = (this.activity.viewWidth - bitmap.getWidth()) * 0.5f;
        float paddingY = (this.activity.viewHeight - this.targetHeight) * 0.25f;
        this.activity.frontView.setX(paddingX);
        this.activity.frontView.setY(paddingY);
    }

    @Override
    public final void i(Drawable drawable) {}
}
