/*
 * Context-available listener that InjectableActivity registers in its constructor. On the first
 * callback it sets the activity's injected flag, so later callbacks do nothing. It also casts the
 * activity to DrawActivity, which throws for any other subclass.
 */
package app.draw.ui;

import com.midarix.documentscanner.ui.draw.DrawActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class InjectionListener implements OnContextAvailableListener {
    public final InjectableActivity hiltActivity;

    public InjectionListener(final InjectableActivity hiltActivity) {
        this.hiltActivity = hiltActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Runs once, when the context first becomes available.
        if (!this.hiltActivity.injected) {
            this.hiltActivity.injected = true;
            // Only a DrawActivity is expected here.
            DrawActivity drawActivity = (DrawActivity) this.hiltActivity;
        }
    }
}
