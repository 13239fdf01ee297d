package app.camera;

import com.midarix.documentscanner.BaseActivity;

import components.ComponentManagerProvider;
import factories.ViewModelFactories;

/**
 * Supplies a lazily created component for injection.
 */
public abstract class InjectableActivity extends BaseActivity implements ComponentManagerProvider {

    /**
     * volatile makes other threads see a fully built manager in the double-checked locking below.
     */
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    // Lazily creates the component manager with double-checked locking
    @Override
    public final Object getComponent() {
        // The lock is taken only on first use. The second check stops two threads from each
        // creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return componentManager.l();
    }

    public InjectableActivity() {
        y(new ContextAvailableListener(this));
    }

    @Override
    public final androidx.lifecycle.u0_2.b_2 A() {
        return ViewModelFactories.getActivityFactory(this, super.A());
    }
}
