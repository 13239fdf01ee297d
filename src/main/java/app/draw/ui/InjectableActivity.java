package app.draw.ui;

import androidx.lifecycle.ViewModelProvider;

import com.midarix.documentscanner.BaseActivity;

import components.ComponentManagerProvider;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import viewmodels.ViewModelFactories;

public abstract class InjectableActivity extends BaseActivity implements ComponentManagerProvider {
    public final Object componentLock = new Object();
    public volatile ActivityComponentManager componentManagerInstance;
    public boolean injected;

    @Override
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

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public InjectableActivity() {
        this.injected = false;
        this.addOnContextAvailableListener(new InjectionListener(this));
    }
}
