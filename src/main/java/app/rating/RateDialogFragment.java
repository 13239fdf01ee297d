/*
 * Shows a rating dialog with a hint dot that keeps sliding toward a point near the right end of
 * the rating bar. The loop stops when the user touches the dialog or rates, or when the fragment
 * is destroyed. onCreateDialog inflates the layout, resets the launch and action counters, and
 * posts a ShowDotRunnable on the shared static handler. Each run animates the dot, and its end
 * listener hides the dot and reposts the static pendingRunnable after 300 ms. The static clicked
 * and destroyed flags, set by onClick, RatingChangeListener and onDestroy, are what end the loop,
 * so they must be cleared before the first post.
 */
package app.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import utils.AppUtils;

import com.midarix.documentscanner.R;

import java.lang.ref.WeakReference;

import app.rate.RatePrefs;
import app.rate.RateUtils;

public class RateDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Static so the animation listener can read it without a fragment reference; set true by a
     * touch on the dialog view or by a user rating, and checked at the end of each dot animation.
     */
    public static boolean clicked;
    public static boolean destroyed;
    /**
     * Replaced in each onCreateDialog, so the newest dialog's runnable is the one the loop
     * reposts.
     */
    public static ShowDotRunnable pendingRunnable;
    /**
     * Shared by all instances, so removeCallbacksAndMessages(null) clears every queued dot run at
     * once.
     */
    public static Handler handler = new Handler();
    public View dotView;
    public RatingBar rateBar;

    /**
     * Runs one dot animation per call and schedules the next run only through the static
     * pendingRunnable in its end listener.
     */
    public static final class ShowDotRunnable implements Runnable {
        /**
         * Weak references let a dismissed dialog's views be collected while a run is still queued;
         * run returns early when either view is gone.
         */
        public final WeakReference<View> dotRef;
        public final WeakReference<RatingBar> barRef;

        public ShowDotRunnable(View view, RatingBar ratingBar) {
            this.dotRef = new WeakReference<>(view);
            this.barRef = new WeakReference<>(ratingBar);
        }

        /**
         * Any exception is printed, and because no repost happens when the animation never starts,
         * the loop ends there.
         */
        public final void run() {
            try {
                View view = this.dotRef.get();
                if (view == null) {
                    return;
                }
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                RatingBar ratingBar = this.barRef.get();
                if (ratingBar == null) {
                    return;
                }
                Rect rect2 = new Rect();
                ratingBar.getGlobalVisibleRect(rect2);
                int i = rect2.right;
                // The target x is one tenth of the bar's visible width in from its right edge. For
                // a bar spanning x 100..600, width = 600 - 50 = 550; a dot centred at x 350 gives
                // centerX = -200, which moveDotAnimator negates into a +200 shift.
                int width = i - ((int) (((double) (i - rect2.left)) / 10.0d));
                int centerY = rect2.centerY();
                int centerX = rect.centerX() - width;
                int centerY2 = rect.centerY() - centerY;
                // 0 is View.VISIBLE; the end listener sets 4 (INVISIBLE) before the next run.
                view.setVisibility(0);
                AnimatorSet set = moveDotAnimator(view, centerX, centerY2);
                set.cancel();
                set.start();
                set.addListener(new AnimatorListenerAdapter() {
                    public final void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // Once the user has touched or rated, or the fragment is gone, the whole
                        // handler queue is cleared instead of reposting, which ends the loop.
                        if (RateDialogFragment.clicked || RateDialogFragment.destroyed) {
                            RateDialogFragment.handler.removeCallbacksAndMessages(null);
                            return;
                        }
                        View view = ShowDotRunnable.this.dotRef.get();
                        if (view == null) {
                            return;
                        }
                        view.setVisibility(4);
                        // Reposts the static runnable rather than this one, so after a new
                        // onCreateDialog the loop moves on to the newest dialog's views.
                        RateDialogFragment.handler.postDelayed(RateDialogFragment.pendingRunnable, 300);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the hint dot from where it stands by (-dx, -dy), onto the rating bar's target star,
     * then back, so the runnable can repeat it.
     */
    public static AnimatorSet moveDotAnimator(View dot, int dx, int dy) {
        // Both translations start at 0, so each run puts the dot back at its layout spot before
        // moving it by (-dx, -dy) over 1000 ms.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(dot, View.TRANSLATION_X, 0f, -dx),
                ObjectAnimator.ofFloat(dot, View.TRANSLATION_Y, 0f, -dy));
        set.setDuration(1000L);
        return set;
    }

    @SuppressLint({"InflateParams"})
    public final Dialog onCreateDialog(Bundle bundle) {
        // The flags are static and keep their values from earlier dialogs, so they are cleared
        // here; otherwise the loop would stop after its first animation.
        destroyed = false;
        clicked = false;
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.rate_dialog_fragment_layout, null);
        this.dotView = inflate.findViewById(R.id.rate_dot);
        this.rateBar = (RatingBar) inflate.findViewById(R.id.rate_bar);
        this.rateBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        ((TextView) inflate.findViewById(R.id.rate_star_title_text)).setText(getString(R.string.rate_us_title, new Object[]{AppUtils.getAppName()}));
        inflate.setOnClickListener(this);
        // Showing the dialog resets the launch count and sets the stored action_count to 0.
        RateUtils.resetLaunchCount();
        RatePrefs.getRatePrefs().edit().putInt("action_count", 0).apply();
        pendingRunnable = new ShowDotRunnable(this.dotView, this.rateBar);
        // Drops any run still queued from an earlier dialog, then schedules this dialog's first
        // run 400 ms later.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(pendingRunnable, 400);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(inflate);
        Dialog dialog = builder.create();
        try {
            // If setting the transparent background throws, the exception is printed and the
            // dialog is still returned.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.rate_background_transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public final void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void onStart() {
        int i;
        super.onStart();
        try {
            Window window = getDialog().getWindow();
            // API 30+ uses the activity window bounds minus the left and right status-bar insets;
            // older versions use the display size. A width of 1080 gives an 885 px dialog (1080 *
            // 0.82 = 885.6, truncated). -2 is WRAP_CONTENT and 17 is Gravity.CENTER.
            if (Build.VERSION.SDK_INT >= 30) {
                WindowMetrics currentWindowMetrics = requireActivity().getWindowManager().getCurrentWindowMetrics();
                Insets insetsIgnoringVisibility = currentWindowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.statusBars());
                i = (currentWindowMetrics.getBounds().width() - insetsIgnoringVisibility.left) - insetsIgnoringVisibility.right;
            } else {
                Point point = new Point();
                window.getWindowManager().getDefaultDisplay().getSize(point);
                i = point.x;
            }
            window.setLayout((int) (((double) i) * 0.82d), -2);
            window.setGravity(17);
            getDialog().getWindow().setWindowAnimations(R.style.animation_slide_from_right);
        } catch (Exception unused) {
        }
    }

    /**
     * Skipped when the fragment is already added; commitAllowingStateLoss lets the show proceed
     * after the activity has saved its state, and any exception is swallowed, so a failed show is
     * silent.
     */
    public final void show(FragmentManager fragmentManager, String str) {
        if (!isAdded()) {
            try {
                fragmentManager.beginTransaction().add(this, str).commitAllowingStateLoss();
            } catch (Exception unused) {
            }
        }
    }

    public final void onClick(View view) {
        // A touch anywhere on the dialog's root view stops the dot hint once its current animation
        // ends.
        clicked = true;
    }
}
