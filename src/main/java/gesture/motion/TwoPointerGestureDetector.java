/*
 * Adds two things for its subclasses: the vector from pointer 0 to pointer 1 for the previous and
 * current events, and an edge test that flags a touch within the scaled edge slop of any screen
 * border. updateEvent needs at least two pointers in both events.
 */
package gesture.motion;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoPointerGestureDetector extends BaseGestureDetector {
    public final float edgeSlop;
    public float prevDiffY;
    public float prevDiffX;
    public float currDiffY;
    public float currDiffX;

    /**
     * Returns true when either pointer lies within edgeSlop of a screen edge. On a 1080 px wide
     * screen with a slop of 24, any x above 1056 counts.
     */
    public final boolean isEdgeTouch(MotionEvent motionEvent) {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        float maxWidth = (float) metrics.widthPixels - this.edgeSlop;
        float maxHeight = (float) metrics.heightPixels - this.edgeSlop;

        float firstX = motionEvent.getRawX();
        float firstY = motionEvent.getRawY();

        // Offset from view to screen coordinates, applied to the second pointer
        float offsetX = motionEvent.getRawX() - motionEvent.getX();
        // With only one pointer the second position is 0. That lies inside the band whenever
        // edgeSlop is positive, so the method then returns true.
        float x2 = (1 < motionEvent.getPointerCount()) ? motionEvent.getX(1) + offsetX : 0.0f;

        float offsetY = motionEvent.getRawY() - motionEvent.getY();
        float secondY = (1 < motionEvent.getPointerCount()) ? motionEvent.getY(1) + offsetY : 0.0f;

        boolean isFirstPointerOnEdge = firstX < edgeSlop || firstY < this.edgeSlop || firstX > maxWidth || firstY > maxHeight;
        boolean secondPointOnEdge = x2 < edgeSlop || secondY < this.edgeSlop || x2 > maxWidth || secondY > maxHeight;

        if (isFirstPointerOnEdge && secondPointOnEdge) {
            return true;
        }
        if (isFirstPointerOnEdge) {
            return true;
        }
        return secondPointOnEdge;
    }

    public TwoPointerGestureDetector(Context context) {
        super(context);
        this.edgeSlop = (float) ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    public final void updateEvent(MotionEvent motionEvent) {
        super.updateEvent(motionEvent);
        MotionEvent prev = this.prevEvent;
        float x0 = prev.getX(0);
        float y0 = prev.getY(0);
        float x1 = prev.getX(1);
        float y1 = prev.getY(1);
        // The previous vector runs from pointer 0 to pointer 1; these differences are what
        // RotateGestureDetector compares to get its angle.
        this.prevDiffX = x1 - x0;
        this.prevDiffY = y1 - y0;
        float currX0 = motionEvent.getX(0);
        float currY0 = motionEvent.getY(0);
        float currX1 = motionEvent.getX(1);
        float currY1 = motionEvent.getY(1);
        this.currDiffX = currX1 - currX0;
        this.currDiffY = currY1 - currY0;
    }
}
