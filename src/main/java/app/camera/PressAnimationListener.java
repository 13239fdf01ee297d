package app.camera;

import android.view.MotionEvent;
import android.view.View;

import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

/**
 * Shrinks the capture button while it is pressed and grows it back on release or cancel.
 */
public final class PressAnimationListener implements View.OnTouchListener {
    public final MainCameraViewActivity activity;

    public PressAnimationListener(MainCameraViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View unusedView, MotionEvent event) {
        // Action 0 is ACTION_DOWN. Actions 1, 3 and 4 are ACTION_UP, ACTION_CANCEL and
        // ACTION_OUTSIDE, so every way a press can end grows the button back.
        if (event.getAction() == 0) {
            activity.shrinkAnimator.start();
        }
        else if (event.getAction() == 1 || event.getAction() == 3 || event.getAction() == 4) {
            activity.growAnimator.start();
        }
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }
}
