/*
 * Handles a rating the user makes on the dialog's bar. It stores the whole-star value; a 5 opens
 * the app store and records a good rating, a lower value goes to feedback, and then the dialog is
 * dismissed.
 */
package app.rating;

import android.content.SharedPreferences;
import android.widget.RatingBar;

import java.util.Objects;

import app.rate.RatePrefs;
import app.rate.RateUtils;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final RateDialogFragment dialog;

    public RatingChangeListener(RateDialogFragment rateDialogFragment) {
        this.dialog = rateDialogFragment;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float f, boolean z) {
        // Only user changes act here; programmatic setRating calls arrive with false and are
        // ignored.
        if (z) {
            RateDialogFragment.clicked = true;
            RateDialogFragment rateDialogFragment = this.dialog;
            // The cast truncates, so 4.5 stars counts as 4 and goes to feedback.
            int i = (int) f;
            Objects.requireNonNull(rateDialogFragment);
            RatePrefs.getRatePrefs().edit().putInt("user_rate", i).apply();
            if (i == 5) {
                RateUtils.openAppStore(rateDialogFragment.getActivity());
                SharedPreferences.Editor edit = RatePrefs.getRatePrefs().edit();
                edit.putBoolean("has_rate_good_key", true);
                edit.apply();
            } else {
                RateUtils.markRateMasked();
                RateUtils.sendFeedback(rateDialogFragment.getActivity());
            }
            rateDialogFragment.dismiss();
        }
    }
}
