package app.camera;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.camera.CameraViewModel;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Serves as the base for the camera activity, wiring up injection and view-model creation. The
 * constructor registers a listener that, once the context is available, injects the activity
 * through the component from generatedComponent. That component is created lazily, only once. The
 * default view-model factory builds a CameraViewModel from the app database and its document and
 * page DAOs, seeding its SavedStateHandle with the launching intent's extras, or null when there
 * is no intent.
 */
public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Declared volatile so a thread that reads a non-null value also sees the fully built manager,
     * which the unlocked first check relies on.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set by the context-available listener before injecting, so injection runs at most once per
     * instance.
     */
    public boolean injected = false;

    // Lazily creates the component manager with double-checked locking
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock because another thread may have created the manager
                // between the first check and taking the lock.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public InjectableActivity() {
        // Registered in the constructor so the listener is in place before the context becomes
        // available during creation.
        addOnContextAvailableListener(new ContextAvailableListener(this));
    }

    /**
     * No Hilt component is generated in this build, so the view model is built here from the
     * app's database, with the screen's intent extras as its saved state.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new AbstractSavedStateViewModelFactory(this, getIntent() != null ? getIntent().getExtras() : null) {
            @Override
            protected <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
                AppDatabase db = AppDatabase.getInstance(getApplication());
                // If a view model class other than CameraViewModel or one of its supertypes is
                // requested, modelClass.cast throws ClassCastException.
                return modelClass.cast(new CameraViewModel(db, db.documentDao(), db.pageDao(), handle, getApplication()));
            }
        };
    }
}
