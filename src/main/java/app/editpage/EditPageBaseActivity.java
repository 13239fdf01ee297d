package app.editpage;

import androidx.lifecycle.u0_2;

import ce.b_2;
import com.midarix.documentscanner.BaseActivity;

public abstract class EditPageBaseActivity extends BaseActivity implements b_2 {
    /**
     * Set by ActivityInjectListener. It keeps injection from running twice.
     */
    public boolean injected = false;
    public final Object lock = new Object();
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;

    public EditPageBaseActivity() {
        // The listener is registered at construction, before any callback can fire it.
        y(new ActivityInjectListener(this));
    }

    @Override
    public final u0_2.b_2 A() {
        return ae.a_2.a(this, super.A());
    }

    @Override
    public final Object l() {
        // Double-checked lazy creation of the component manager
        if (this.componentManager == null) {
            synchronized (this.lock) {
                // volatile plus the second null check under lock ensure only one manager is
                // created, and other threads see it fully built.
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return this.componentManager.l();
    }
}
