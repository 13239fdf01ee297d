/*
 * Tracks drags with any number of fingers. Each move compares the centroid of all pointers with
 * the centroid of the last accepted event, and the difference either pans the view's background
 * offsets or shifts the selected overlay item's bounds. onTouchStart seeds prevEvent on a down
 * event, onTouchEvent handles moves and resets on up or cancel. The listener must be the view's
 * MoveHandler, whose view field supplies the selected item, size, scale and offsets.
 */
package gesture.motion;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.brinevo.motionview.MotionView;

import motion.entity.OverlayItem;

import java.util.Objects;

public final class MoveGestureDetector extends BaseGestureDetector {
    /**
     * Shared zero delta, used when the pointer count changes. It gets aliased into moveDelta, so
     * moveDelta must never be modified in place.
     */
    public static final PointF ZERO_POINT = new PointF();
    public PointF currFocus;
    public PointF prevFocus;
    /**
     * Running sum of every delta. reset does not clear it, so it spans gestures.
     */
    public PointF moveTotal = new PointF();
    public PointF moveDelta = new PointF();
    public final MoveListener listener;

    public static class MoveStubListener implements MoveListener {
    }

    public interface MoveListener {
    }

    /**
     * Centroid of all pointers in view coordinates: two fingers at (100, 200) and (300, 400) give
     * (200, 300).
     */
    public final PointF computeFocus(MotionEvent motionEvent) {
        int pointerCount = motionEvent.getPointerCount();
        float focusX = 0.0f;
        float focusY = 0.0f;
        for (int i = 0; i < pointerCount; i++) {
            focusX += motionEvent.getX(i);
            focusY += motionEvent.getY(i);
        }
        float density = (float) pointerCount;
        return new PointF(focusX / density, focusY / density);
    }

    public final void onTouchEvent(int actionEvent, MotionEvent event) {
        // Action codes follow MotionEvent's constants. 1 (up) and 3 (cancel) drop through to the
        // reset at the end, 2 (move) is handled here, and any other action is ignored.
        if (actionEvent != 1) {
            if (actionEvent == 2) {
                updateEvent(event);
                // Skip events whose pressure dropped sharply against the previous one
                if (currPressure / prevPressure > 0.67f) {
                    // This cast requires the listener to be a MotionView.MoveHandler.
                    MotionView.MoveHandler handler = (MotionView.MoveHandler) this.listener;
                    OverlayItem selected = handler.view.selectedEntity;
                    if (selected != null) {
                        boolean background = selected.isBackground();
                        MotionView view = handler.view;
                        if (background) {
                            // Pan the view offsets, bounded by the item's extent
                            PointF delta = this.moveDelta;
                            OverlayItem item = view.selectedEntity;
                            boolean fitToWidth = view.isFitToWidth(item);
                            float viewWidth = view.getWidth();
                            float viewHeight = view.getHeight();
                            float[] values = new float[9];
                            item.matrix.getValues(values);
                            // matrix translation x and y
                            float left = values[2] + delta.x;
                            float[] values2 = new float[9];
                            item.matrix.getValues(values2);
                            float top = values2[5] + delta.y;
                            float itemWidth = item.getWidth();
                            float itemHeight = item.getHeight();
                            // The horizontal offset is stored as a fraction of the view width. An
                            // item narrower than the view and not fit to width gets 0. A new left
                            // edge past 0 clamps to (itemWidth - viewWidth) / 2 / viewWidth, so
                            // 1500 and 1000 give 0.25. A left edge at or beyond viewWidth -
                            // itemWidth takes the drag, so 50 px on a 1000 px view adds 0.05.
                            // Otherwise it clamps to -0.25.
                            if (!fitToWidth && itemWidth < viewWidth) {
                                view.translateX = 0.0f;
                            } else if (left > 0.0f) {
                                view.translateX = (itemWidth - viewWidth) * 0.5f / viewWidth;
                            } else if (!(left < viewWidth - itemWidth)) {
                                view.translateX = delta.x / viewWidth + view.translateX;
                            } else {
                                view.translateX = (viewWidth - itemWidth) * 0.5f / viewWidth;
                            }
                            // The vertical offset follows the same rules in units of view height,
                            // except that the reset to 0 applies when the item is fit to width and
                            // shorter than the view.
                            if (fitToWidth && itemHeight < viewHeight) {
                                view.translateY = 0.0f;
                            } else if (top > 0.0f) {
                                view.translateY = (itemHeight - viewHeight) * 0.5f / viewHeight;
                            } else if (!(top < viewHeight - itemHeight)) {
                                view.translateY = delta.y / viewHeight + view.translateY;
                            } else {
                                view.translateY = (viewHeight - itemHeight) * 0.5f / viewHeight;
                            }
                            view.invalidate();
                        } else {
                            // Move the item while its center stays inside the view
                            PointF delta = this.moveDelta;
                            OverlayItem item = view.selectedEntity;
                            if (item != null) {
                                float[] values = new float[9];
                                item.matrix.getValues(values);
                                // Predicted center after the move: half the item width, plus the
                                // matrix x translation, plus the delta. Each axis moves on its
                                // own, and only if its predicted center stays between 0 and the
                                // view's size.
                                float centerX = item.getWidth() * 0.5f + values[2] + delta.x;
                                OverlayItem item2 = view.selectedEntity;
                                float[] values2 = new float[9];
                                item2.matrix.getValues(values2);
                                float centerY = item2.getHeight() * 0.5f + values2[5] + delta.y;
                                boolean moved = false;
                                if (centerX >= 0.0f && centerX <= view.getWidth()) {
                                    // Bounds move in normalized units: the pixel delta divided by
                                    // the view width and by the view scale. For example, 20 px on
                                    // a 1000 px view at scale 2 moves 0.01.
                                    view.selectedEntity.getBounds().translate(delta.x / view.getWidth() / view.scale, 0.0f);
                                    moved = true;
                                }
                                if (centerY >= 0.0f && centerY <= view.getHeight()) {
                                    view.selectedEntity.getBounds().translate(0.0f, delta.y / view.getHeight() / view.scale);
                                    moved = true;
                                }
                                // Redraws only when at least one axis actually moved.
                                if (moved) {
                                    view.invalidate();
                                }
                            }
                        }
                    }
                    // Advancing prevEvent after an accepted move keeps each delta incremental. The
                    // old copy is recycled because the detector owns it.
                    this.prevEvent.recycle();
                    this.prevEvent = MotionEvent.obtain(event);
                }
                return;
            } else if (actionEvent != 3) {
                return;
            }
        }
        Objects.requireNonNull(listener);
        // Up or cancel: releases both event copies and ends the gesture.
        reset();
    }

    public final void onTouchStart(int actionEvent, MotionEvent event) {
        // On a down event (0), prevEvent and currEvent both become copies of the same event, so
        // the first delta is zero. A move (2) marks the gesture in progress, and a null listener
        // throws from requireNonNull.
        if (actionEvent == 0) {
            reset();
            this.prevEvent = MotionEvent.obtain(event);
            updateEvent(event);
        } else if (actionEvent == 2) {
            Objects.requireNonNull(this.listener);
            this.inProgress = true;
        }
    }

    public MoveGestureDetector(Context context, MoveListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void updateEvent(MotionEvent currEvent) {
        super.updateEvent(currEvent);
        MotionEvent motionEvent = this.prevEvent;
        this.currFocus = computeFocus(currEvent);
        this.prevFocus = computeFocus(motionEvent);

        // When a finger lands or lifts, the centroid jumps; a second finger touching at (300, 200)
        // moves it from (100, 100) to (200, 150). Using ZERO_POINT then keeps that jump from
        // moving anything.
        boolean pointerCountChanged = motionEvent.getPointerCount() != currEvent.getPointerCount();
        PointF delta = pointerCountChanged ? ZERO_POINT : new PointF(this.currFocus.x - this.prevFocus.x, this.currFocus.y - this.prevFocus.y);
        moveDelta = delta;
        PointF total = moveTotal;
        total.x += delta.x;
        total.y += delta.y;
    }
}
