/*
 * Base edit-page activity that supplies a hand-built view-model factory and a lazily created
 * activity component. The constructor registers ActivityInjectListener, which reads and sets the
 * shared injected flag and calls generatedComponent() to inject the activity the first time a
 * context becomes available.
 */
package app.editpage;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.edit.EditPageViewModel;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import usecase.ProcessedDocumentUseCase;

public abstract class EditPageBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Read and set by ActivityInjectListener so that injection runs at most once per activity
     * instance.
     */
    public boolean injected = false;
    /**
     * Guards the one-time creation of componentManager in generatedComponent().
     */
    public final Object lock = new Object();
    public volatile ActivityComponentManager componentManager;

    public EditPageBaseActivity() {
        // Registered in the constructor so the listener is already in place when the activity's
        // context first becomes available.
        addOnContextAvailableListener(new ActivityInjectListener(this));
    }

    /**
     * No Hilt component is generated in this build, so the view model is built here from the
     * app's database, with the screen's intent extras as its saved state.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The intent's extras become the default state of each SavedStateHandle, so values in them
        // can be read by key inside the view model.
        return new AbstractSavedStateViewModelFactory(this, getIntent() != null ? getIntent().getExtras() : null) {
            @Override
            protected <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
                AppDatabase db = AppDatabase.getInstance(getApplication());
                // cast checks the requested class at runtime, so asking this factory for any class
                // other than EditPageViewModel or one of its supertypes throws ClassCastException.
                return modelClass.cast(new EditPageViewModel(db.documentDao(), db.pageDao(),
                        new ProcessedDocumentUseCase(db.documentDao()), handle, getApplication()));
            }
        };
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked lazy creation of the component manager
        if (this.componentManager == null) {
            // The volatile field plus the second null check inside the lock make concurrent first
            // calls create only one manager.
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }
}
