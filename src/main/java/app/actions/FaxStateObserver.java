/*
 * LiveData observer that mirrors each LoadingState onto the fax screen. While loading is set, it
 * shows the state's message; otherwise it hides the loading indicator.
 */
package app.actions;

import androidx.lifecycle.Observer;

import com.midarix.documentscanner.FaxActivity;

import state.LoadingState;

public final class FaxStateObserver implements Observer {
    public final FaxActivity activity;

    public FaxStateObserver(FaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        LoadingState it = (LoadingState) obj;
        if (it.loading) {
            this.activity.showLoading(it.message);
        } else {
            this.activity.hideLoading();
        }
    }
}
