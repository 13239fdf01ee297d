package app.draw.ui;

import com.midarix.documentscanner.ui.draw.DrawActivity;

import contextaware.ContextAvailableListener;

public final class InjectionListener implements ContextAvailableListener {
    public final InjectableActivity hiltActivity;

    public InjectionListener(final InjectableActivity hiltActivity) {
        this.hiltActivity = hiltActivity;
    }

    @Override
    public final void onContextAvailable() {
        if (!this.hiltActivity.injected) {
            this.hiltActivity.injected = true;
            SaveCallback callback = (SaveCallback) this.hiltActivity.componentManager();
            // Only a DrawActivity is expected here.
            DrawActivity drawActivity = (DrawActivity) this.hiltActivity;
            callback.onDone();
        }
    }
}
