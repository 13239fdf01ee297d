/*
 * Draws a scanning frame over a camera preview. The frame is a rectangle computed from the view
 * size, with an optional dimmed mask outside it, four L-shaped corner marks and an optional dashed
 * horizontal midline. initialize sets the default look. The three mode methods (ID card, ID card
 * back, passport) reassign the aspect ratio, corner sizes and flags, and the setters they use call
 * invalidate. onDraw then recomputes all geometry from the current fields on the next pass. The
 * paths are fields that are reset and refilled on every draw rather than allocated per frame.
 */
package com.midarix.documentscanner.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.midarix.documentscanner.R;

public class CameraOverlay extends View {
    public Path innerPath;

    public Paint outerPaint;
    public Path outerPath;

    public Paint cornerPaint;
    public Path cornerPath;
    public float cornerStrokeWidth;
    public float cornerStrokeLength;

    public Paint midlinePaint;
    public Path midlinePath;
    public boolean showMidline;

    public float xRatio;
    public float yRatio;

    public boolean enableOuterPaint;
    /**
     * Static, so one value is shared by every CameraOverlay instance: constructing another
     * overlay, or calling a mode method on one, changes the frame of all of them.
     */
    public static float aspectRatio;

    public CameraOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CameraOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Both constructors call this, so each new instance also resets the shared aspectRatio to 1.
     * xRatio and yRatio are the fractions of width and height trimmed from each side, but only
     * when the outer mask is enabled.
     */
    public final void initialize() {
        aspectRatio = 1; // default square
        enableOuterPaint = true;
        xRatio = 0.167f;
        yRatio = 0.33f;

        final Resources resources = getResources();

        // corner drawings
        cornerStrokeWidth = resources.getDimension(R.dimen.corner_stroke_width_sign);
        cornerStrokeLength = resources.getDimension(R.dimen.corner_stroke_length_sign);

        // inner drawings
        innerPath = new Path();

        // outer drawings
        outerPaint = new Paint();
        final int transparentGray = Color.parseColor("#7F000000");
        outerPaint.setColor(transparentGray);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPath = new Path();

        // corner paint
        cornerPaint = new Paint();
        final int cornerColor = Color.parseColor("#FFCC66");
        cornerPaint.setColor(cornerColor);
        cornerPaint.setStyle(Paint.Style.STROKE);
        // The paint keeps its own copy of the width, which is why setStrokeWidth updates both the
        // field and the paint.
        cornerPaint.setStrokeWidth(cornerStrokeWidth);
        cornerPaint.setAntiAlias(true);
        cornerPath = new Path();

        // middle line
        showMidline = false;
        midlinePaint = new Paint();
        final int midLineColor = Color.parseColor("#FFCC66");
        midlinePaint.setColor(midLineColor);
        midlinePaint.setStyle(Paint.Style.STROKE);
        final float midlineStrokeWidth = resources.getDimension(R.dimen.midline_stroke_width_passport);
        midlinePaint.setStrokeWidth(midlineStrokeWidth);
        // Dashes 15 units long with 10-unit gaps, starting at phase 0.
        midlinePaint.setPathEffect(new DashPathEffect(new float[]{15f, 10f}, 0f));
        midlinePaint.setAntiAlias(true);
        midlinePath = new Path();
    }

    public final void setIdCardMode() {
        final Resources resources = getResources();
        setStrokeWidth(resources.getDimension(R.dimen.corner_stroke_width_ic));
        setStrokeLength(resources.getDimension(R.dimen.corner_stroke_length_ic));
        // Used as height divided by width: onDraw divides the frame height by it, so values above
        // 1 give a frame taller than it is wide.
        aspectRatio = 1.4143f;
        setXRatio(0.1f);
        setYRatio(0.1f);
        setEnableOuterPaint(false);

        showMidline = false;
    }

    public final void setIdCardBackMode() {
        final Resources resources = getResources();
        setStrokeWidth(resources.getDimension(R.dimen.corner_stroke_width_ic));
        setStrokeLength(resources.getDimension(R.dimen.corner_stroke_length_ic));
        aspectRatio = 1.586f;
        setYRatio(0.167f);
        setEnableOuterPaint(false);

        showMidline = false;
    }

    public final void setPassportMode() {
        showMidline = true;

        final Resources resources = getResources();
        setStrokeWidth(resources.getDimension(R.dimen.corner_stroke_width_ic));
        setStrokeLength(resources.getDimension(R.dimen.corner_stroke_length_ic));

        midlinePaint.setStrokeWidth(resources.getDimension(R.dimen.midline_stroke_width_passport));

        aspectRatio = 1.408f;
        setXRatio(0.1428f);
        setYRatio(0.167f);
        setEnableOuterPaint(false);
    }

    public float getStrokeLength() {
        return cornerStrokeLength;
    }

    public float getStrokeWidth() {
        return cornerStrokeWidth;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float absLeft, absRight, absTop, absBottom;
        final float viewWidth = getWidth();
        final float viewHeight = getHeight();

        // The frame mirrors left into right and top into bottom, so it is always centered.
        // Example: a view 1080 wide with xRatio 0.167 gives 180.36, truncated to 180, so the frame
        // spans x = 180 to 900.
        if (enableOuterPaint) {
            // xRatio and yRatio have priority over aspectRatio
            absLeft = (int) (viewWidth * xRatio);
            absTop = (int) (viewHeight * yRatio);
            absRight = viewWidth - absLeft;
            absBottom = viewHeight - absTop;
        } else {
            // Here the frame height is always 80% of the view height, and its width comes from
            // aspectRatio alone; the view width only centers it. Example: height 2000 gives a
            // 1600-tall frame, and aspectRatio 1.408 gives a width of about 1136.
            final float margin = 0.1f;
            final float maxHeight = viewHeight * (1.0f - margin * 2);

            final float scaledWidth = maxHeight / aspectRatio;
            final float scaledHeight = maxHeight;
            absLeft = (viewWidth - scaledWidth) * 0.5f;
            absTop = 0.5f * (viewHeight - scaledHeight);
            absRight = viewWidth - absLeft;
            absBottom = viewHeight - absTop;
        }

        // paint inner
        innerPath.reset();
        // inner path is inverted
        innerPath.setFillType(Path.FillType.EVEN_ODD);
        // a clockwise rectangle
        innerPath.moveTo(absLeft, absTop);
        innerPath.lineTo(absRight, absTop);
        innerPath.lineTo(absRight, absBottom);
        innerPath.lineTo(absLeft, absBottom);
        // innerPath is never drawn on its own; it only serves as the hole added into outerPath
        // below.
        innerPath.close();

        // draw outer mask around the inner rectangle
        outerPath.reset();
        if (enableOuterPaint) {
            // With even-odd filling, points inside both the full-view rectangle and the frame are
            // covered twice and stay unfilled. Only the area outside the frame gets the
            // translucent paint.
            outerPath.setFillType(Path.FillType.EVEN_ODD);
            outerPath.addRect(0f, 0f, viewWidth, viewHeight, Path.Direction.CCW);
            outerPath.addPath(innerPath);
            canvas.drawPath(outerPath, outerPaint);
        }

        // corner drawings;
        cornerPath.reset();
        // These are coordinates, not lengths. vlen and bottomHlen are y values one stroke length
        // inside the top and bottom edges; hlen and rightHlen are x values one stroke length
        // inside the left and right edges.
        final float vlen = cornerStrokeLength + absTop;
        final float rightHlen = absRight - cornerStrokeLength;
        final float bottomHlen = absBottom - cornerStrokeLength;
        final float hlen = cornerStrokeLength + absLeft;
        // a zippy path
        cornerPath.moveTo(absLeft, vlen); // top left
        cornerPath.lineTo(absLeft, absTop);
        cornerPath.lineTo(hlen, absTop);
        // Each corner starts with moveTo, which begins a separate subpath, so no line joins one
        // corner to the next. Each corner is an L whose two legs are cornerStrokeLength long.
        cornerPath.moveTo(rightHlen, absTop); // top right
        cornerPath.lineTo(absRight, absTop);
        cornerPath.lineTo(absRight, vlen);
        cornerPath.moveTo(rightHlen, absBottom); // bottom right
        cornerPath.lineTo(absRight, absBottom);
        cornerPath.lineTo(absRight, bottomHlen);
        cornerPath.moveTo(absLeft, bottomHlen); // bottom left
        cornerPath.lineTo(absLeft, absBottom);
        cornerPath.lineTo(hlen, absBottom);
        canvas.drawPath(cornerPath, cornerPaint);

        // middle line (for passport);
        if (showMidline) {
            midlinePath.reset();
            // Vertical center of the frame; the dashed line spans the frame's full width at this
            // height.
            final float middleY = absTop + (absBottom - absTop) * 0.5f;
            midlinePath.moveTo(absLeft, middleY);
            midlinePath.lineTo(absRight, middleY);
            canvas.drawPath(midlinePath, midlinePaint);
        }
    }

    /**
     * Like the other setters, this stores the value and calls invalidate, which only schedules
     * onDraw rather than drawing at once.
     */
    public void setEnableOuterPaint(boolean value) {
        enableOuterPaint = value;
        invalidate();
    }

    public void setStrokeLength(float length) {
        cornerStrokeLength = length;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        cornerStrokeWidth = strokeWidth;
        cornerPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setXRatio(float ratio) {
        xRatio = ratio;
        invalidate();
    }

    public void setYRatio(float ratio) {
        yRatio = ratio;
        invalidate();
    }

}
