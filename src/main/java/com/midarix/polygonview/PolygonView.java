/*
 * Draws a draggable crop quadrilateral and moves it under touch. The constructor adds four corner
 * views and four side views as children, and their touch listeners move those views. dispatchDraw
 * joins the corners with lines before the children are drawn. Corner positions live only in the
 * corner views' x and y: setPoints writes them and getPoints reads and sorts them. Every change to
 * a corner calls placeSideHandles, which keeps the side handles at the midpoints. Handles start at
 * (0, 0) until setPoints places them, and clamping uses the view's laid-out size.
 */
package com.midarix.polygonview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.midarix.documentscanner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Crop quadrilateral over an image: four corner handles, joined by lines, that can be dragged, and
 * four side handles (at the middle of each side) that move the two corners of their side. A point
 * is a handle's top-left position; the view is laid out as the image plus scanPadding on each side
 * and a handle is 2 x scanPadding wide, so a handle's centre lies on its image pixel. Keys: 0
 * top-left, 1 top-right, 2 bottom-left, 3 bottom-right. While a handle is dragged the listener
 * hears its point; on release it hears (-1, -1).
 */
public class PolygonView extends FrameLayout {
    public interface Listener {
        void onPointMoved(PointF point);
    }

    private final View[] corners = new View[4];
    public View sideHandle1;
    public View sideHandle2;
    public View sideHandle3;
    public View sideHandle4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Listener listener;

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups are marked by default as not drawing themselves; this clears that mark for
        // the view.
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#3F51B5"));
        paint.setStrokeWidth(3f);
        // Corners are added first. The side handles added after them stack above them and receive
        // touches first where the two overlap.
        for (int i = 0; i < 4; i++) {
            corners[i] = handle(0, 0);
            corners[i].setOnTouchListener(new CornerTouch(i));
        }
        // Sides: 1 top (0-1), 2 right (1-3), 3 bottom (3-2), 4 left (2-0)
        sideHandle1 = sideHandle(0, 1);
        sideHandle2 = sideHandle(1, 3);
        sideHandle3 = sideHandle(3, 2);
        sideHandle4 = sideHandle(2, 0);
    }

    /**
     * getDimension returns pixels. Doubling the value and truncating it gives the handle's width
     * and height, for example 12.5 px of padding gives 25 px.
     */
    private int handleSize() {
        return (int) (2 * getResources().getDimension(R.dimen.scanPadding));
    }

    private View handle(float x, float y) {
        View view = new View(getContext());
        view.setBackgroundResource(R.drawable.crop_handle);
        // Every handle is added at the FrameLayout's top-left and is then moved by translation
        // (setX/setY), so its position is its x and y, not its layout margins.
        addView(view, new LayoutParams(handleSize(), handleSize()));
        view.setX(x);
        view.setY(y);
        return view;
    }

    private View sideHandle(int a, int b) {
        View view = handle(0, 0);
        view.setOnTouchListener(new SideTouch(view, a, b));
        return view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The four corners, keyed by their place (see getOrderedPoints). */
    public Map<Integer, PointF> getPoints() {
        return getOrderedPoints(getUnorderedPointsList());
    }

    /** The four corner points in handle order, as a new list. */
    public List<PointF> getUnorderedPointsList() {
        List<PointF> list = new ArrayList<>();
        for (View corner : corners) {
            list.add(new PointF(corner.getX(), corner.getY()));
        }
        return list;
    }

    /**
     * Keys points by their place around the centroid: 0 top-left, 1 top-right, 2 bottom-left, 3
     * bottom-right. A point that shares a place with another replaces it, so a degenerate shape
     * gives fewer than four entries.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> points) {
        // The centroid is the mean of the points, built up by adding each coordinate divided by
        // the count. An empty list leaves it at (0, 0) and returns an empty map.
        PointF centroid = new PointF();
        for (PointF p : points) {
            centroid.x += p.x / points.size();
            centroid.y += p.y / points.size();
        }
        Map<Integer, PointF> ordered = new HashMap<>();
        for (PointF p : points) {
            // Left/right of the centroid adds 0/1 and above/below adds 0/2. Example: for corners
            // (0,0), (100,10), (0,90) and (110,100) the centroid is (52.5, 50), so (100,10) gets 1
            // + 0 = key 1 (top-right).
            int index = (p.x < centroid.x ? 0 : 1) + (p.y < centroid.y ? 0 : 2);
            ordered.put(index, p);
        }
        return ordered;
    }

    public boolean isValidShape(Map<Integer, PointF> points) {
        // A map from getOrderedPoints only has keys 0 to 3, so four entries means every place is
        // filled. Any other map with four entries is checked key by key in setPoints.
        return points != null && points.size() == 4;
    }

    public void setPoints(Map<Integer, PointF> points) {
        if (isValidShape(points)) {
            // If one of the keys 0 to 3 is missing, the loop returns after moving the earlier
            // corners and does not reposition the side handles.
            for (int i = 0; i < 4; i++) {
                PointF p = points.get(i);
                if (p == null) {
                    return;
                }
                corners[i].setX(p.x);
                corners[i].setY(p.y);
            }
            placeSideHandles();
        }
    }

    public void setPointsAndRefresh(Map<Integer, PointF> points) {
        setPoints(points);
        // setPoints moves the children, but dispatchDraw draws the lines from the corner
        // positions, so invalidate is needed to redraw them.
        invalidate();
    }

    private void placeSideHandles() {
        place(sideHandle1, 0, 1);
        place(sideHandle2, 1, 3);
        place(sideHandle3, 3, 2);
        place(sideHandle4, 2, 0);
    }

    private void place(View side, int a, int b) {
        // Takes the midpoint of the two corners' top-left positions. All handles share one size,
        // so the side handle's centre lands on the side's midpoint, for example corners at x 0 and
        // 100 put the side at x 50.
        side.setX((corners[a].getX() + corners[b].getX()) / 2);
        side.setY((corners[a].getY() + corners[b].getY()) / 2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines run between handle centres, that is a top-left position plus half the handle size,
        // which by the layout rule is the image pixel.
        float half = handleSize() / 2f;
        int[][] sides = {{0, 1}, {1, 3}, {3, 2}, {2, 0}};
        for (int[] side : sides) {
            View a = corners[side[0]];
            View b = corners[side[1]];
            canvas.drawLine(a.getX() + half, a.getY() + half, b.getX() + half, b.getY() + half, paint);
        }
        // The lines are drawn before the children so that the handles cover the line ends.
        super.dispatchDraw(canvas);
    }

    private void report(float x, float y) {
        if (listener != null) {
            listener.onPointMoved(new PointF(x, y));
        }
    }

    private void clamp(View view) {
        // Keeps a handle inside the view, with x between 0 and the width minus the handle width.
        // If the view is narrower than a handle, the min is negative and max makes x 0.
        view.setX(Math.max(0, Math.min(getWidth() - view.getWidth(), view.getX())));
        view.setY(Math.max(0, Math.min(getHeight() - view.getHeight(), view.getY())));
    }

    private final class CornerTouch implements OnTouchListener {
        private final int index;
        /**
         * These hold the finger's raw screen position at ACTION_DOWN and the handle's position at
         * that moment. Each move is applied as an offset from them, so the handle keeps the point
         * where it was grabbed under the finger.
         */
        private final PointF down = new PointF();
        private final PointF start = new PointF();

        CornerTouch(int index) {
            this.index = index;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the handle itself moves, and
                    // coordinates local to the handle would shift along with it.
                    down.set(event.getRawX(), event.getRawY());
                    start.set(v.getX(), v.getY());
                    report(v.getX(), v.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    v.setX(start.x + event.getRawX() - down.x);
                    v.setY(start.y + event.getRawY() - down.y);
                    clamp(v);
                    placeSideHandles();
                    report(v.getX(), v.getY());
                    invalidate();
                    break;
                // Every other action, including UP, CANCEL and extra-pointer events, reports (-1,
                // -1).
                default:
                    report(-1f, -1f);
                    break;
            }
            // Returning true claims the gesture, so the MOVE and UP events keep coming to this
            // handle.
            return true;
        }
    }

    private final class SideTouch implements OnTouchListener {
        private final View side;
        private final int a;
        private final int b;
        /**
         * Side dragging is incremental: last holds the previous raw position, and each MOVE
         * applies only the change since then.
         */
        private final PointF last = new PointF();

        SideTouch(View side, int a, int b) {
            this.side = side;
            this.a = a;
            this.b = b;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last.set(event.getRawX(), event.getRawY());
                    // A side drag reports the side handle's position, not a corner's.
                    report(side.getX(), side.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - last.x;
                    float dy = event.getRawY() - last.y;
                    last.set(event.getRawX(), event.getRawY());
                    // Each of the two corners is clamped on its own. At the view's edge one corner
                    // can stop while the other keeps moving, which tilts the side.
                    for (View corner : new View[]{corners[a], corners[b]}) {
                        corner.setX(corner.getX() + dx);
                        corner.setY(corner.getY() + dy);
                        clamp(corner);
                    }
                    placeSideHandles();
                    report(side.getX(), side.getY());
                    invalidate();
                    break;
                default:
                    report(-1f, -1f);
                    break;
            }
            return true;
        }
    }
}
