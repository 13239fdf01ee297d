/*
 * Animates the shutter button on touch. Touch down starts the activity's shrink animator. Up,
 * cancel or outside starts its grow animator. Either step is skipped when the activity returns no
 * animator, and other actions such as moves are ignored.
 */
package app.camera;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.midarix.documentscanner.ui.camera.CameraActivity;

public final class ShutterTouchListener implements View.OnTouchListener {
    public final CameraActivity activity;

    public ShutterTouchListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    // Plays the press animation on touch down and the release animation when the touch ends
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CameraActivity cameraActivity = this.activity;
        if (motionEvent != null) {
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                // Cancel and outside are included so the button grows back even when the gesture
                // does not end with a normal lift.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                        || action == MotionEvent.ACTION_OUTSIDE) {
                    ObjectAnimator animator = cameraActivity.getGrowAnimator();
                    if (animator != null) {
                        animator.start();
                    }
                }
            } else {
                ObjectAnimator animator = cameraActivity.getShrinkAnimator();
                if (animator != null) {
                    animator.start();
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }
}
