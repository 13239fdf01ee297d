/*
 * Shows the rating dialog on the given activity with empty arguments. The class's toString, "class
 * app.rating.RateDialogFragment", serves as the fragment tag.
 */
package app.actions;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.rating.RateDialogFragment;
import com.midarix.documentscanner.BaseActivity;

public final class ShowDialogRunnable implements Runnable {
    public final BaseActivity activity;

    public ShowDialogRunnable(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        RateDialogFragment dialog = new RateDialogFragment();
        dialog.setArguments(new Bundle());
        dialog.show(fragmentManager, RateDialogFragment.class.toString());
    }
}
