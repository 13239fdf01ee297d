/*
 * Pinch and double-tap gestures both go through zoomTo, which keeps one zoom matrix on top of the
 * fit-centre matrix. Unlike the library, a one-finger drag never pans, and a double tap does not
 * step on to the maximum scale.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stands in for com.github.chrisbanes:PhotoView (served only by JitPack, not Maven Central):
 * an ImageView whose image fits the view, can be pinch-zoomed (1x to the maximum scale) around the
 * fingers, and double-tapped between 1x and the medium scale.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private float maximumScale = 3f;
    private float mediumScale = 1.75f;
    private final GestureDetector taps;
    private final ScaleGestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomTo(Math.max(1f, Math.min(maximumScale, scale * d.getScaleFactor())), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale < mediumScale ? mediumScale : 1f, e.getX(), e.getY());
                return true;
            }
        });
    }

    private void zoomTo(float next, float x, float y) {
        float factor = next / scale;
        scale = next;
        if (scale == 1f) {
            zoom.reset();
        } else {
            zoom.postScale(factor, factor, x, y);
        }
        applyZoom();
    }

    /**
     * The value is not checked against the other scales. The library throws
     * IllegalArgumentException unless minimum < medium < maximum, but this stub accepts even a
     * maximum below the medium scale.
     */
    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    private void applyZoom() {
        if (scale == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        if (getDrawable() == null) {
            return;
        }
        // FIT_CENTER's matrix, then the zoom on top of it.
        Matrix fit = new Matrix();
        android.graphics.RectF src = new android.graphics.RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        android.graphics.RectF dst = new android.graphics.RectF(0, 0, getWidth(), getHeight());
        fit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        fit.postConcat(zoom);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(fit);
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        taps.onTouchEvent(event);
        return true;
    }
}
