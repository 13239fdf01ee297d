/*
 * Animator callbacks for a bar's exit: at start, views a and b of its content layout fade from
 * opaque to transparent, and at end the bar's e() is called, the same call SnackbarHideRunnable
 * makes.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarFadeOutListener extends AnimatorListenerAdapter {
    public final int event;
    public final BaseTransientBottomBar bar;

    public SnackbarFadeOutListener(BaseTransientBottomBar bar, int i) {
        this.bar = bar;
        this.event = i;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        bar.e();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        SnackbarContentLayout content = (SnackbarContentLayout) bar.d;
        content.a.setAlpha(1.0f);
        content.a.animate().alpha(0.0f).setDuration(180).setStartDelay(0).start();
        // 0 is View.VISIBLE, so b fades only when shown. These 180 ms fades start at once, unlike
        // the 70 ms delay of the fade-in.
        if (content.b.getVisibility() == 0) {
            content.b.setAlpha(1.0f);
            content.b.animate().alpha(0.0f).setDuration(180).setStartDelay(0).start();
        }
    }
}
