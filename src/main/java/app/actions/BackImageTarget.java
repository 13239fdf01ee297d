package app.actions;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.midarix.documentscanner.IDCardActivity;
import com.midarix.documentscanner.R;

public final class BackImageTarget extends o3.c_2<Bitmap> {
    public final IDCardActivity activity;
    public final int targetHeight;

    public BackImageTarget(IDCardActivity activity, int height) {
        this.activity = activity;
        this.targetHeight = height;
    }

    @Override
    public final void d(Drawable errorDrawable) {
        bg.m_2.l(this.activity, R.string.image_load_back_fail);
    }

    @Override
    public final void j(Object drawable) {
        Bitmap bitmap = (Bitmap) drawable;
        this.activity.backView.setImageBitmap(bitmap);

        float paddingX = (this.activity.viewWidth - bitmap.getWidth()) * 0.5f;
        float paddingY = (this.activity.viewHeight - this.targetHeight) * 0.25f;
        this.activity.backView.setX(paddingX);
        this.activity.backView.setY(paddingY * 3);
    }

    @Override
    public final void i(Drawable drawable) {}
}
