package app.editpage;

import com.midarix.documentscanner.ui.edit.EditPageActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;

public final class ActivityInjectListener implements OnContextAvailableListener {
    public final EditPageBaseActivity owner;

    public ActivityInjectListener(EditPageBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onContextAvailable(Context context) {
        EditPageBaseActivity activity = this.owner;
        // Inject only once
        // (and only from a Hilt application: without one there is no component).
        if (!activity.injected && context.getApplicationContext() instanceof GeneratedComponentManager) {
            activity.injected = true;
            // The component returned by generatedComponent() must implement EditPageInjectable.
            // The flag is set before injecting, so a failing inject is not retried.
            EditPageInjectable injector = (EditPageInjectable) activity.generatedComponent();
            EditPageActivity editPageActivity = (EditPageActivity) activity;
            injector.inject(editPageActivity);
        }
    }
}
