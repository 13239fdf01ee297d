/*
 * Touch events build the current path. When the finger lifts, that path and its paint options go
 * into paths, and new objects take their place, so later setter calls leave finished strokes
 * alone. onDraw draws the background scaled to fit and centred, then every recorded stroke with
 * its own options, then the stroke in progress. undo moves the newest entry into undonePaths.
 * getBitmapRealSize replays the strokes through the inverse of the fit matrix onto a copy of the
 * background, so they land on the image pixels they covered on screen.
 */
package com.brinevo.drawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import drawing.PaintOptions;
import drawing.RecordedPath;

/**
 * Drawing surface over a page image: freehand brush or straight lines, with colour, alpha and
 * stroke width; strokes are kept with their paint so they can be undone and redrawn at the
 * image's real size.
 */
public class DrawView extends View {

    /**
     * Finished strokes in drawing order. LinkedHashMap keeps insertion order, so replay reproduces
     * how strokes overlap, and the last key is the newest stroke.
     */
    public LinkedHashMap<RecordedPath, PaintOptions> paths = new LinkedHashMap<>();
    /**
     * Read only by undo, and only when paths is empty; it is then copied whole into paths and
     * cleared.
     */
    public LinkedHashMap<RecordedPath, PaintOptions> lastPaths = new LinkedHashMap<>();
    /**
     * Receives each stroke removed by undo together with its own options, in removal order.
     */
    public LinkedHashMap<RecordedPath, PaintOptions> undonePaths = new LinkedHashMap<>();

    private final Paint paint = new Paint();
    private RecordedPath path = new RecordedPath();
    /**
     * The options of the stroke being drawn. The setters mutate this object, so a change applies
     * to the current stroke and later ones; finished strokes keep the instance they were stored
     * with.
     */
    private PaintOptions paintOptions = new PaintOptions();
    /**
     * Null means there is no page image: onDraw draws strokes only, and getBitmapRealSize draws
     * onto a blank bitmap the size of the view.
     */
    private Bitmap background;
    /**
     * Maps image pixels to view pixels. It is rebuilt before each use, because the view size and
     * the background can both change between uses.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * When true, each move rebuilds the path as one straight segment from the touch-down point.
     */
    private boolean lineMode;
    private float startX;
    private float startY;
    private float curX;
    private float curY;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the starting colour and width come from the defaults here; applyOptions sets
        // colour, alpha and width again before every draw.
        paint.setColor(paintOptions.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(paintOptions.strokeWidth);
        paint.setAntiAlias(true);
    }

    public void setBackground(Bitmap bitmap) {
        background = bitmap;
        // The matrix is not touched here; updateImageMatrix recomputes it for the new image at the
        // next draw or export.
        requestLayout();
        invalidate();
    }

    public void setColor(int color) {
        paintOptions.color = color;
    }

    /**
     * Stored as given; Paint.setAlpha uses it as 0 to 255.
     */
    public void setAlpha255(int alpha) {
        paintOptions.alpha = alpha;
    }

    public void setStrokeWidth(float width) {
        paintOptions.strokeWidth = width;
    }

    public void setLineMode(boolean lineMode) {
        this.lineMode = lineMode;
    }

    /** Removes the last stroke; with no strokes left, brings back the strokes cleared last. */
    public void undo() {
        // With no strokes left, the saved set comes back in one step. The copy keeps its order,
        // and clearing lastPaths stops a second undo from restoring it again.
        if (paths.isEmpty() && !lastPaths.isEmpty()) {
            paths = new LinkedHashMap<>(lastPaths);
            lastPaths.clear();
            invalidate();
            return;
        }
        if (paths.isEmpty()) {
            return;
        }
        RecordedPath last = null;
        // LinkedHashMap gives no direct access to its last entry, so the loop walks to the end;
        // the cost grows with the number of strokes.
        for (RecordedPath key : paths.keySet()) {
            last = key;
        }
        PaintOptions options = paths.remove(last);
        undonePaths.put(last, options);
        invalidate();
    }

    /** The page image with the strokes drawn on it, at the image's own size. */
    public Bitmap getBitmapRealSize() {
        if (background == null) {
            // With no image, the result is the size of the view, clamped to at least 1x1 because
            // createBitmap rejects a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            drawPaths(new Canvas(bitmap));
            return bitmap;
        }
        // A mutable copy, so it can be drawn on while the background itself stays unchanged.
        Bitmap bitmap = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Matrix inverse = new Matrix();
        // Strokes are stored in view coordinates, and the inverse of the fit matrix maps them to
        // image pixels. Example: a 2000x1000 image in a 1000x1000 view gets scale 0.5 and a 250 px
        // top offset, so a touch at (500, 250) lands at image (1000, 0).
        updateImageMatrix();
        imageMatrix.invert(inverse);
        canvas.concat(inverse);
        drawPaths(canvas);
        return bitmap;
    }

    private void updateImageMatrix() {
        imageMatrix.reset();
        // If the view has no size yet, the matrix stays identity, and exported strokes are then
        // drawn unscaled.
        if (background != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the aspect ratio, fits the whole image inside the view and centres it,
            // which leaves empty bands along one axis.
            imageMatrix.setRectToRect(new RectF(0, 0, background.getWidth(), background.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    private void applyOptions(PaintOptions options) {
        paint.setColor(options.color);
        // Alpha is set after colour because setColor also takes the alpha from the colour's top
        // byte; in the other order, the chosen alpha would be lost.
        paint.setAlpha(options.alpha);
        paint.setStrokeWidth(options.strokeWidth);
    }

    private void drawPaths(Canvas canvas) {
        for (Map.Entry<RecordedPath, PaintOptions> entry : paths.entrySet()) {
            applyOptions(entry.getValue());
            canvas.drawPath(entry.getKey(), paint);
        }
        // The stroke in progress is drawn last, over the finished ones, with the current options.
        applyOptions(paintOptions);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            updateImageMatrix();
            canvas.drawBitmap(background, imageMatrix, null);
        }
        drawPaths(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Any other action, including cancel, returns false without a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                // Reset discards anything left by an earlier gesture that ended without ACTION_UP.
                path.reset();
                path.moveTo(x, y);
                curX = x;
                curY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Line mode redraws the path from scratch on every move, so only the latest end
                // point shows.
                if (lineMode) {
                    path.reset();
                    path.moveTo(startX, startY);
                    path.lineTo(x, y);
                } else {
                    // A quadratic curve with the previous point as control and the midpoint as end
                    // smooths the stroke. For example, with previous point (0,0) and current point
                    // (10,4), the curve ends at (5,2).
                    path.quadTo(curX, curY, (x + curX) / 2, (y + curY) / 2);
                }
                curX = x;
                curY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (lineMode) {
                    path.reset();
                    path.moveTo(startX, startY);
                }
                // In brush mode this finishes the stroke at the exact lift point, because quadTo
                // only reached a midpoint.
                path.lineTo(x, y);
                paths.put(path, paintOptions);
                // The map now owns the old path and options. New copies keep later drawing and
                // setter calls from changing the stored stroke.
                path = new RecordedPath();
                paintOptions = new PaintOptions(paintOptions.color, paintOptions.strokeWidth, paintOptions.alpha);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
