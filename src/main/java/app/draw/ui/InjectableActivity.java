package app.draw.ui;

import com.midarix.documentscanner.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Base of the draw screen, once a Hilt-generated base (Hilt_DrawActivity). This build runs no Hilt
 * processor and the screen has no injected members, so injection only marks the activity as
 * injected; view models come from the default SavedStateViewModelFactory. componentManager() is
 * kept from that base but nothing calls it: it needs a Hilt application.
 */
public abstract class InjectableActivity extends BaseActivity {
    public final Object componentLock = new Object();
    public volatile ActivityComponentManager componentManagerInstance;
    public boolean injected;

    public final Object componentManager() {
        if (this.componentManagerInstance == null) {
            synchronized (this.componentLock) {
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = new ActivityComponentManager(this);
                }
            }
        }

        return this.componentManagerInstance.generatedComponent();
    }

    public InjectableActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new InjectionListener(this));
    }
}
