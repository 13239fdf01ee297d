/*
 * Runnable that calls e() on the bar it holds, the call SnackbarFadeOutListener makes when its
 * animation ends.
 */
package app.snackbar;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class SnackbarHideRunnable implements Runnable {
    public final BaseTransientBottomBar bar;

    public SnackbarHideRunnable(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public final void run() {
        bar.e();
    }
}
