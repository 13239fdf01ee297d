package app.draw.ui;

import com.midarix.documentscanner.BaseActivity;

/**
 * Base of the draw screen, once a Hilt-generated base (Hilt_DrawActivity). This build runs no Hilt
 * processor and the screen has no injected members, so injection only marks the activity as
 * injected; view models come from the default SavedStateViewModelFactory.
 */
public abstract class InjectableActivity extends BaseActivity {
    public boolean injected;

    public InjectableActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new InjectionListener(this));
    }
}
