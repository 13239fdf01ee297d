package app.editpage;

import com.midarix.documentscanner.ui.edit.EditPageActivity;

public final class ActivityInjectListener implements b.b_2 {
    public final EditPageBaseActivity owner;

    public ActivityInjectListener(EditPageBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        EditPageBaseActivity activity = this.owner;
        // Inject only once
        if (!activity.injected) {
            activity.injected = true;
            // The component returned by l() must implement EditPageInjectable. The flag is set
            // before injecting, so a failing inject is not retried.
            EditPageInjectable injector = (EditPageInjectable) activity.l();
            EditPageActivity editPageActivity = (EditPageActivity) activity;
            injector.inject();
        }
    }
}
