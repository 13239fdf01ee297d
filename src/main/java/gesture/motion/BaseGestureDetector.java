/*
 * Base for touch gesture detectors. It keeps detector-owned copies of the previous and current
 * MotionEvent, the pressure at each one's action index, and an inProgress flag. Subclasses call
 * updateEvent for each event and advance prevEvent themselves, and the final handle methods
 * forward to their onTouchStart and onTouchEvent.
 */
package gesture.motion;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {
    public MotionEvent prevEvent;
    public float prevPressure;
    public MotionEvent currEvent;
    public float currPressure;
    public boolean inProgress;
    public final Context context;

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    /**
     * Recycles both owned copies and nulls the fields, so a later reset or update never recycles
     * the same event twice. It then clears inProgress; subclasses call it when a gesture starts or
     * ends.
     */
    public void reset() {
        MotionEvent prev = this.prevEvent;
        if (prev != null) {
            prev.recycle();
            this.prevEvent = null;
        }
        MotionEvent curr = this.currEvent;
        if (curr != null) {
            curr.recycle();
            this.currEvent = null;
        }
        this.inProgress = false;
    }

    /**
     * Replaces only the current copy and leaves prevEvent for the caller to advance. prevEvent
     * must already be set, because its pressure is read here.
     */
    public void updateEvent(MotionEvent motionEvent) {
        MotionEvent prev = this.prevEvent;
        MotionEvent curr = this.currEvent;
        if (curr != null) {
            curr.recycle();
            this.currEvent = null;
        }
        this.currEvent = MotionEvent.obtain(motionEvent);

        motionEvent.getEventTime();
        prev.getEventTime();

        this.currPressure = motionEvent.getPressure(motionEvent.getActionIndex());
        this.prevPressure = prev.getPressure(prev.getActionIndex());
    }

    public abstract void onTouchStart(int actionEvent, MotionEvent event);

    public abstract void onTouchEvent(int actionEvent, MotionEvent event);

    /** onTouchStart, under the name MotionView's touch listener calls. */
    public final void handleStartEvent(int actionEvent, MotionEvent event) {
        onTouchStart(actionEvent, event);
    }

    /** onTouchEvent, under the name MotionView's touch listener calls. */
    public final void handleProgressEvent(int actionEvent, MotionEvent event) {
        onTouchEvent(actionEvent, event);
    }
}
