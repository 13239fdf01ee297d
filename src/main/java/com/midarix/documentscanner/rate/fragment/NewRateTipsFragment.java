/*
 * Rating prompt fragment that shows a rating bar and repeatedly animates a dot from its own spot
 * toward one end of the bar until the user rates, taps the view, or the view is destroyed. A user
 * rating is saved to preferences and then split into a five-star path and a lower-rating path in
 * RateUtils. The fragment and its Runnable share static state: the rated, dismissed and mirrored
 * flags, the static Handler and the static tipsAnimator the animation reposts. The host activity
 * must implement RateListener, which is told at the next resume once a rating or tap has happened.
 */
package com.midarix.documentscanner.rate.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import com.midarix.documentscanner.R;

import java.lang.ref.WeakReference;

import app.rate.RatePrefs;
import app.rate.RateUtils;
import app.rating.RateDialogFragment;

public class NewRateTipsFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so the animation-end listener can repost the same Runnable on each loop.
     */
    public static NewRateTipsFragment.RateTipsAnimator tipsAnimator;
    public RateListener listener;
    public View dotView;
    public RatingBar ratingBar;
    public static boolean rated = false;
    public static boolean dismissed = false;
    public static boolean mirrored = false;

    public NewRateTipsFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new prompt starts from a clean state: not rated, shown, side computed again.
        rated = false;
        dismissed = false;
        mirrored = false;
        View parentView = inflater.inflate(R.layout.new_rate_fragment_layout, container, false);
        this.dotView = parentView.findViewById(R.id.rate_dot);
        this.ratingBar = parentView.findViewById(R.id.rate_bar);
        this.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    NewRateTipsFragment.rated = true;
                    // The float is truncated, so 4.5 becomes 4 and takes the lower-rating branch;
                    // only a full five stars counts as 5.
                    int stars = (int) rating;
                    RatePrefs.getPreferences().edit().putInt("user_rate", stars).apply();
                    if (stars == 5) {
                        RateUtils.onFiveStarRating(NewRateTipsFragment.this.getActivity());
                        SharedPreferences.Editor editor = RatePrefs.getPreferences().edit();
                        editor.putBoolean("has_rate_good_key", true);
                        editor.apply();
                    } else {
                        RateUtils.recordLowRating();
                        RateUtils.onLowRating(NewRateTipsFragment.this.getActivity());
                    }
                }

            }
        });
        parentView.setOnClickListener(this);
        // Resets the stored action count each time the prompt is shown.
        RatePrefs.getPreferences().edit().putInt("action_count", 0).apply();
        RateUtils.onRateTipsShown();
        tipsAnimator = new NewRateTipsFragment.RateTipsAnimator(this.dotView, this.ratingBar);
        // The handler is static and shared, so this clears any loop left by an earlier view before
        // a new one starts.
        handler.removeCallbacksAndMessages((Object)null);
        // The first run reads on-screen rectangles, so the views must be laid out by the time it
        // fires.
        handler.postDelayed(tipsAnimator, 400L);
        return parentView;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement RateListener fail immediately on attach.
        if (context instanceof NewRateTipsFragment.RateListener) {
            this.listener = (NewRateTipsFragment.RateListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public void onClick(View view) {
        // Any tap on the root view counts as rated, which stops the animation loop and causes
        // onRateCompleted at the next resume.
        rated = true;
    }

    public void onDestroyView() {
        // Setting dismissed makes a running animation stop rather than repost itself.
        dismissed = true;
        handler.removeCallbacksAndMessages((Object)null);
        super.onDestroyView();
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // The listener is null after detach, so a rating made while detached is not reported.
        if (rated && this.listener != null) {
            this.listener.onRateCompleted();
        }

    }

    /**
     * One Handler for all instances; removeCallbacksAndMessages(null) drops every pending post on
     * it.
     */
    public static Handler handler = new Handler();

    public static final class RateTipsAnimator implements Runnable {
        /**
         * Weak references let a pending Runnable outlive the view without holding it; if either
         * view is gone, run() does nothing and the loop ends.
         */
        public final WeakReference<View> dotRef;
        public final WeakReference<RatingBar> ratingBarRef;

        public void run() {
            View dot = (View)this.dotRef.get();
            if (dot != null) {
                Rect rectDot = new Rect();
                dot.getGlobalVisibleRect(rectDot);
                RatingBar ratingBar = (RatingBar)this.ratingBarRef.get();
                if (ratingBar != null) {
                    Rect rectRating = new Rect();
                    ratingBar.getGlobalVisibleRect(rectRating);
                    int dimension = rectRating.right - rectRating.left;
                    // One tenth of the bar width, so a 500-pixel bar gives adjustX 50 and a target
                    // 50 pixels inside the chosen end.
                    int adjustX = (int)((double)dimension / 10.0D);
                    int ratingDropX;
                    // mirrored is static, so once set it stays set for later runs until the next
                    // onCreateView resets it.
                    if (NewRateTipsFragment.mirrored) {
                        ratingDropX = rectRating.left + adjustX;
                    } else {
                        ratingDropX = rectRating.right - adjustX;
                    }

                    int ratingDropY = rectRating.centerY();
                    // Example: bar from x 100 to 600 and dot centre at x 0 gives target 550 and
                    // offsetX -550; since 550 exceeds the width 500, the target moves to 150 and
                    // offsetX becomes -150.
                    int offsetX = rectDot.centerX() - ratingDropX;
                    int offsetY = rectDot.centerY() - ratingDropY;
                    // Target the left end of the bar when the right end is too far from the dot
                    if (Math.abs(offsetX) > dimension) {
                        NewRateTipsFragment.mirrored = true;
                        ratingDropX = rectRating.left + adjustX;
                        offsetX = rectDot.centerX() - ratingDropX;
                    }
                    // 0 is View.VISIBLE, showing the dot for the move; 4 below is View.INVISIBLE.
                    dot.setVisibility(0);
                    AnimatorSet set = RateDialogFragment.moveDotAnimator(dot, offsetX, offsetY);
                    set.cancel();
                    set.start();
                    // The listener runs when the move ends and either starts the next loop or
                    // clears the handler.
                    set.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (!NewRateTipsFragment.rated && !NewRateTipsFragment.dismissed) {
                                View dot = (View)NewRateTipsFragment.RateTipsAnimator.this.dotRef.get();
                                if (dot != null) {
                                    dot.setVisibility(4);
                                    // Hides the dot, then reruns the whole animator after 300 ms,
                                    // recomputing both rectangles each time.
                                    NewRateTipsFragment.handler.postDelayed(NewRateTipsFragment.tipsAnimator, 300L);
                                }
                            } else {
                                NewRateTipsFragment.handler.removeCallbacksAndMessages((Object)null);
                            }

                        }
                    });
                }
            }
        }

        public RateTipsAnimator(View dot, RatingBar ratingBar) {
            this.dotRef = new WeakReference(dot);
            this.ratingBarRef = new WeakReference(ratingBar);
        }
    }

    /**
     * Contract the host activity must implement; called from onResume after a rating or a tap.
     */
    public interface RateListener {
        void onRateCompleted();
    }
}
