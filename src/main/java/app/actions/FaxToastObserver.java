/*
 * LiveData observer that shows each non-empty posted string through Toaster, with 1 as the last
 * argument.
 */
package app.actions;

import androidx.lifecycle.Observer;

import com.midarix.documentscanner.FaxActivity;

import toast.Toaster;

public final class FaxToastObserver implements Observer {
    public final FaxActivity activity;

    public FaxToastObserver(FaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        String msg = (String) obj;
        // Null or empty values are skipped, so posting an empty string shows nothing.
        if (msg == null || msg.isEmpty()) {
            return;
        }
        Toaster.show(this.activity, msg, 1);
    }
}
