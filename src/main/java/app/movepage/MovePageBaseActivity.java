package app.movepage;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.move.MovePageViewModel;

/**
 * Base of the move screen: supplies its view model, built from the app's database with the
 * screen's intent extras ("document", "bitmapPagesList") as saved state.
 */
public abstract class MovePageBaseActivity extends BaseActivity {
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return new AbstractSavedStateViewModelFactory(this, getIntent() != null ? getIntent().getExtras() : null) {
            @Override
            protected <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
                AppDatabase db = AppDatabase.getInstance(getApplication());
                return modelClass.cast(new MovePageViewModel(db.documentDao(), db.pageDao(), db.documentWithPagesDao(),
                        handle, getApplication()));
            }
        };
    }
}
