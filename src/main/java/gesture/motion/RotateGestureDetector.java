/*
 * Turns a two-finger twist into rotation of the selected non-background overlay item. A second
 * pointer going down seeds the previous event and starts the gesture, unless a pointer is near a
 * screen edge. In that case the gesture stays sloppy until a move shows both pointers clear of the
 * edges. Each accepted move adds the change in the pointer vector's angle to the item's transform
 * angle.
 */
package gesture.motion;

import android.content.Context;
import android.view.MotionEvent;

import app.overlay.geometry.Transform;

import com.brinevo.motionview.MotionView;

import motion.entity.OverlayItem;

import java.util.Objects;

public final class RotateGestureDetector extends TwoPointerGestureDetector {
    public final RotateListener listener;
    public boolean sloppy;

    public static class RotateStubListener implements RotateListener {
    }

    public interface RotateListener {
    }

    public final void onTouchStart(int actionEvent, MotionEvent motionEvent) {
        // Following MotionEvent's constants, 5 is a pointer down and 2 a move. A move only matters
        // here while the start is still sloppy.
        if (actionEvent != 2) {
            if (actionEvent != 5) {
                return;
            }
            reset();
            this.prevEvent = MotionEvent.obtain(motionEvent);
            updateEvent(motionEvent);
            boolean isEdgeTouch = isEdgeTouch(motionEvent);
            this.sloppy = isEdgeTouch;
            if (isEdgeTouch) {
                return;
            }
        } else {
            if (!this.sloppy) {
                return;
            }
            boolean isEdgeTouch2 = isEdgeTouch(motionEvent);
            this.sloppy = isEdgeTouch2;
            if (isEdgeTouch2) {
                return;
            }
        }
        Objects.requireNonNull(this.listener);
        this.inProgress = true;
    }

    public RotateGestureDetector(Context context, RotateListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void reset() {
        super.reset();
        this.sloppy = false;
    }

    public final void onTouchEvent(int actionEvent, MotionEvent event) {
        // 6 (pointer up) takes a final update before resetting, 3 (cancel) resets directly and 2
        // (move) rotates. Other actions are ignored.
        if (actionEvent != 2) {
            if (actionEvent != 3) {
                if (actionEvent != 6) {
                    return;
                }
                updateEvent(event);
                if (!this.sloppy) {
                    Objects.requireNonNull(this.listener);
                }
            } else if (!this.sloppy) {
                Objects.requireNonNull(this.listener);
            }
            reset();
        } else {
            updateEvent(event);
            // Skip events whose pressure dropped sharply against the previous one
            if (this.currPressure / this.prevPressure > 0.67f) {
                MotionView.RotateHandler handler = (MotionView.RotateHandler) this.listener;
                OverlayItem selected = handler.view.selectedEntity;
                if (selected != null && !selected.isBackground()) {
                    Transform transform = handler.view.selectedEntity.getBounds();
                    // Angle between the previous and current pointer vectors, in degrees
                    float degrees = -(float) ((Math.atan2(this.prevDiffY, this.prevDiffX) - Math.atan2(this.currDiffY, this.currDiffX)) * 180.0 / Math.PI);
                    // Java's remainder keeps the sign, so the angle stays between -360 and 360:
                    // 350 + 20 gives 10, and -350 - 20 gives -10.
                    transform.angle = (transform.angle + degrees) % 360.0f;
                    handler.view.invalidate();
                }
                // prevEvent advances even when nothing was rotated, so later angles are measured
                // from this event.
                this.prevEvent.recycle();
                this.prevEvent = MotionEvent.obtain(event);
            }
        }
    }
}
