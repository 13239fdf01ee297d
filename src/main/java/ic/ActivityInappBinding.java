/*
 * Holds the subscription screen's views in final fields that the constructor fills once, and
 * getRoot returns the ConstraintLayout root as ViewBinding requires. The monthly card is stored
 * under two field names that both point to the same view.
 */
package ic;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout activity_inapp (the subscription screen). InappActivity looks the views up
 * itself and hands them in.
 */
public final class ActivityInappBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CardView annualContainer;
    public final TextView annualDiscountText;
    public final TextView annualFreeTrial;
    public final TextView annualPriceText;
    public final Button continueButton;
    public final ImageView exitImage;
    public final TextView freeTrialText;
    public final CardView monthlyContainer;
    /** The monthly card, under the name the purchase button reads it by. */
    public final CardView monthlyOption;
    public final TextView monthlyFreeTrial;
    public final TextView monthlyPriceText;
    public final TextView restoreText;
    public final TextView termsText;
    public final TextView titleText;

    /**
     * The parameters follow the field order without monthlyOption. Views are stored exactly as
     * passed, and no argument is checked for null.
     */
    public ActivityInappBinding(ConstraintLayout rootView, CardView annualContainer, TextView annualDiscountText,
                                TextView annualFreeTrial, TextView annualPriceText, Button continueButton,
                                ImageView exitImage, TextView freeTrialText, CardView monthlyContainer,
                                TextView monthlyFreeTrial, TextView monthlyPriceText, TextView restoreText,
                                TextView termsText, TextView titleText) {
        this.rootView = rootView;
        this.annualContainer = annualContainer;
        this.annualDiscountText = annualDiscountText;
        this.annualFreeTrial = annualFreeTrial;
        this.annualPriceText = annualPriceText;
        this.continueButton = continueButton;
        this.exitImage = exitImage;
        this.freeTrialText = freeTrialText;
        this.monthlyContainer = monthlyContainer;
        // monthlyOption gets the same CardView as monthlyContainer, not a separate view, so any
        // change made through either field shows in both.
        this.monthlyOption = monthlyContainer;
        this.monthlyFreeTrial = monthlyFreeTrial;
        this.monthlyPriceText = monthlyPriceText;
        this.restoreText = restoreText;
        this.termsText = termsText;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        // This returns the root passed to the constructor, so every view held here sits under this
        // layout.
        return rootView;
    }
}
