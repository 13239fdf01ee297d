package app.filter.ui;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.filter.FilterImageViewModel;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import usecase.ProcessedDocumentUseCase;

public abstract class HiltFilterActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * volatile lets the unsynchronized first check in generatedComponent() safely see a manager
     * built by another thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Lazily creates the component manager with double-checked locking
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        // The manager is created once and then reused for every call.
        return this.componentManager.generatedComponent();
    }

    public HiltFilterActivity() {
        // Registered from the constructor, so the listener is in place before any later callback.
        addOnContextAvailableListener(new ActivityInjectListener(this));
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
                return modelClass.cast(new FilterImageViewModel(db.documentDao(), db.pageDao(),
                        new ProcessedDocumentUseCase(db.documentDao()), db.signatureDao(), handle, getApplication()));
            }
        };
    }
}
