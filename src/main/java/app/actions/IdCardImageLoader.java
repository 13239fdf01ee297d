package app.actions;

import android.graphics.Bitmap;

import com.midarix.documentscanner.IDCardActivity;

import r3.e_2$a;

import x2.m_2$a;

public final class IdCardImageLoader implements Runnable {
    public final IDCardActivity activity;

    public IdCardImageLoader(IDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        IDCardActivity activity = this.activity;
        // Card size in millimetres, scaled to the A4 page (210 x 297 mm) shown on screen
        int max_width = (int) (activity.viewWidth / 210.0F * 86.1136F);
        int max_height = (int) (activity.viewHeight / 297.0F * 55.5994F);
        com.bumptech.glide.h_2<Bitmap> frontRequest = com.bumptech.glide.b_2.f(activity).a().G(activity.bitmapPage.getImagePath(activity));
        n3.a_2 roundedOptions = (n3.j_2) ((n3.j_2) new n3.j_2().l(max_width, max_height)).u(new e3.y_2(12), true);
        e3.l_2.c_2 downsample = e3.l_2.a;
        n3.a_2 frontOptions = (n3.j_2) ((n3.j_2) roundedOptions.h(downsample)).r();
        m_2$a diskCache = x2.m_2.a;
        com.bumptech.glide.h_2 frontBuilder = frontRequest.a(frontOptions.g(diskCache));
        FrontImageTarget frontTarget = new FrontImageTarget(activity, max_height);
        e_2$a executor = r3.e_2.a;
        frontBuilder.C(frontTarget, null, frontBuilder, executor);
        com.bumptech.glide.h_2 backBuilder = com.bumptech.glide.b_2.f(activity).a().G(activity.bitmapPage.getBackImagePath(activity))
                .a(((n3.j_2) ((n3.j_2) new n3.j_2().l(max_width, max_height)).u(new e3.y_2(12), true).h(downsample).r()).g(diskCache));
        backBuilder.C(new BackImageTarget(activity, max_height), null, backBuilder, executor);
    }
}
