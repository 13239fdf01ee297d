/*
 * LiveData observer that shows each posted string as a snackbar anchored on the fax number field,
 * passing the value on unchanged, including null.
 */
package app.actions;

import androidx.lifecycle.Observer;

import com.midarix.documentscanner.FaxActivity;

public final class FaxTextObserver implements Observer {
    public final FaxActivity activity;

    public FaxTextObserver(FaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        String msg = (String) obj;
        FaxActivity activity = this.activity;
        activity.showSnackbar(activity.faxNumberEditText, msg);
    }
}
