/*
 * Animator callbacks for a bar's entrance: when the animation starts, views a and b of its content
 * layout fade in, and when it ends the bar's f() is called.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarFadeInListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;

    public SnackbarFadeInListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        bar.f();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        SnackbarContentLayout content = (SnackbarContentLayout) bar.d;
        content.a.setAlpha(0.0f);
        content.a.animate().alpha(1.0f).setDuration(180).setStartDelay(70).start();
        // getVisibility() == 0 means View.VISIBLE, so b fades only when shown and a hidden b keeps
        // its alpha. Both fades run for 180 ms after a 70 ms delay.
        if (content.b.getVisibility() == 0) {
            content.b.setAlpha(0.0f);
            content.b.animate().alpha(1.0f).setDuration(180).setStartDelay(70).start();
        }
    }
}
