package app.filter.ui;

import androidx.lifecycle.u0_2;

import com.midarix.documentscanner.BaseActivity;

public abstract class HiltFilterActivity extends BaseActivity implements ce.b_2 {
    /**
     * volatile lets the unsynchronized first check in l() safely see a manager built by another
     * thread.
     */
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public final Object l() {
        // Lazily creates the component manager with double-checked locking
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        // The manager is created once and then reused for every call.
        return this.componentManager.l();
    }

    public HiltFilterActivity() {
        // Registered from the constructor, so the listener is in place before any later callback.
        y(new ActivityInjectListener(this));
    }

    @Override
    public final u0_2.b_2 A() {
        return ae.a_2.a(this, super.A());
    }
}
