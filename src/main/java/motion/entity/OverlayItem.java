/*
 * Serves as the base for movable overlay items drawn on a canvas. Position, rotation, scale and
 * lock come from the owning Transform, with offsets stored as fractions of the canvas width and
 * height. Each draw, hit test or scaled or translated draw rebuilds the shared matrix, so the
 * matrix and the mapped points describe only the most recent call. Subclasses supply the content
 * size, the drawing and five source points that close the outline, which draw and hitTest map
 * through the matrix.
 */
package motion.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.overlay.geometry.Transform;
import common.GeometryUtils;

public abstract class OverlayItem {

    /**
     * Rebuilt by applyTransform, drawScaled and drawTranslated, and read by drawContent and the
     * getScaled methods, so those readers reflect whichever of these ran last.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Receives the five mapped x,y pairs from matrix.mapPoints and is reused to avoid allocating
     * on each draw.
     */
    public final float[] matrixValues = new float[10];
    public final float[] srcPoints = new float[10];
    /**
     * When true, draw adds the outline and translucent fill around the item unless it is anchored.
     */
    public boolean visible;
    /**
     * Set to 1 by the subclasses and used only in the center calculations; it is separate from the
     * owner's scale, which the matrix applies.
     */
    public float scale;
    public Paint strokePaint = new Paint();
    public Paint fillPaint;
    public Path outline = new Path();
    public final PointF topLeft = new PointF();
    public final PointF topRight = new PointF();
    public final PointF bottomRight = new PointF();
    public final PointF bottomLeft = new PointF();
    public final Transform owner;
    /**
     * Canvas size in pixels, used to turn the owner's fractional offsets and the pan values into
     * pixels.
     */
    public int width;
    public int height;

    /**
     * Used from subclasses
     *
     * @param owner  transform of the item
     * @param width  canvas width
     * @param height canvas height
     */
    public OverlayItem(Transform owner, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        // Gives a light translucent fill, alpha 25 of 255 or about 10% opacity.
        this.fillPaint.setColor(Color.parseColor("#00bfff"));
        this.fillPaint.setAlpha(25);
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    public abstract void drawContent(Canvas canvas, Paint paint);

    /**
     * Rebuilds the matrix so that a content point is first moved to the owner's offset, then
     * rotated by the owner's angle and scaled by the owner's scale around the content center, then
     * zoomed around the canvas center and finally panned by dx and dy as canvas fractions. The pre
     * calls below take effect in reverse order of their lines.
     */
    public final void applyTransform(float zoom, float dx, float dy) {
        matrix.reset();

        float offsetX = owner.offsetX * width;
        float offsetY = owner.offsetY * height;
        // Example: offsetX 0.1 on a 1000-pixel canvas with 200-pixel content and scale 1 gives
        // offset 100 and center x 200. These lines read the field scale, because the local of the
        // same name is declared after them.
        float cx = offsetX + getContentWidth() * scale / 2;
        float cy = offsetY + getContentHeight() * scale / 2;
        float angle = owner.angle;
        float scale = owner.scale;

        matrix.preScale(scale, scale, cx, cy);
        matrix.preRotate(angle, cx, cy);
        matrix.preTranslate(offsetX, offsetY);
        // Zoom and pan are post-applied so they act on the already placed item, as a zoom of the
        // whole canvas would.
        matrix.postScale(zoom, zoom, width / 2f, height / 2f);
        matrix.postTranslate(dx * width, dy * height);
    }

    abstract public float getScale();

    /**
     * Reads the horizontal scale entry of the last built matrix. With angle 0, zoom 1 and owner
     * scale 2, 100-pixel content gives 200; a rotation multiplies the entry by the cosine of the
     * angle.
     */
    public final float getScaledWidth() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X] * getContentWidth();
    }

    public final float getScaledHeight() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_Y] * getContentHeight();
    }

    /** getScaledWidth, under the name the move gesture calls. */
    public final float getWidth() {
        return getScaledWidth();
    }

    /** getScaledHeight, under the name the move gesture calls. */
    public final float getHeight() {
        return getScaledHeight();
    }

    /** isAnchored, under the name the gesture detectors call. */
    public final boolean isBackground() {
        return isAnchored();
    }

    /**
     * Locked items are still drawn, but draw gives them no outline.
     */
    public final boolean isAnchored() {
        return getBounds().locked;
    }

    public Transform getBounds() {
        return owner;
    }

    public abstract int getContentWidth();

    public abstract int getContentHeight();

    public void recycle() {
        // No-op
    }

    /**
     * Finalize to insure that all resources are cleared.
     */
    @Override
    public final void finalize() throws Throwable {
        // super.finalize runs in the finally block so it is reached even if recycle throws.
        try {
            recycle();
        } finally {
            super.finalize();
        }
    }

    /**
     * Get center of overlay item. Center should be in canvas coordinates.
     *
     * @return center in canvas coordinates
     */
    public final PointF getCenter() {
        // Uses only the unrotated placement: the offset plus half the content size times the scale
        // field, ignoring angle, owner scale, zoom and pan.
        float offsetX = owner.offsetX * width;
        float offsetY = owner.offsetY * height;
        float cx = offsetX + getContentWidth() * scale / 2;
        float cy = offsetY + getContentHeight() * scale / 2;
        return new PointF(cx, cy);
    }

    /**
     * Moves overlay item to specific coordinates
     *
     * @param position position to move to
     */
    public final void moveCenterTo(PointF position) {
        PointF c = getCenter();

        // Example: with center (200, 300), target (400, 300) and a 1000 by 800 canvas, dx is 0.2
        // and dy is 0; the shift goes to the owner as canvas fractions.
        float dx = (position.x - c.x) / width;
        float dy = (position.y - c.y) / height;

        owner.translate(dx, dy);
    }

    /**
     * Draws the item with the given zoom and offset.
     *
     * @param canvas canvas to draw on
     * @param paint  paint to draw with
     */
    public final void draw(Canvas canvas, Paint paint, float zoom, float dx, float dy) {
        // The matrix is rebuilt first because drawContent draws with it.
        applyTransform(zoom, dx, dy);

        canvas.save();
        drawContent(canvas, paint);

        if (visible) {
            // The stroke alpha is borrowed from the draw paint so the outline fades with the
            // content, and it is restored below.
            final int alpha = strokePaint.getAlpha();
            if (paint != null) {
                strokePaint.setAlpha(paint.getAlpha());
            }

            // Maps the five source points through the current matrix; the fifth repeats the first,
            // so the path ends where it started before close.
            matrix.mapPoints(matrixValues, srcPoints);

            if (!isAnchored()) {
                outline.reset();
                outline.moveTo(matrixValues[0], matrixValues[1]);
                outline.lineTo(matrixValues[2], matrixValues[3]);
                outline.lineTo(matrixValues[4], matrixValues[5]);
                outline.lineTo(matrixValues[6], matrixValues[7]);
                outline.lineTo(matrixValues[8], matrixValues[9]);
                outline.close();

                canvas.drawPath(outline, strokePaint);
                canvas.drawPath(outline, fillPaint); // Draw background
            }

            strokePaint.setAlpha(alpha);
        }

        canvas.restore();
    }

    /**
     * Uses the canvas's own size instead of the width and height fields, applies no pan, and zooms
     * by scale around the canvas center. Its center uses half the content size without the scale
     * field.
     */
    public final void drawScaled(Canvas canvas, Paint paint, float scale) {
        matrix.reset();

        float cx = owner.offsetX * canvas.getWidth() + getContentWidth() / 2f;
        float cy = owner.offsetY * canvas.getHeight() + getContentHeight() / 2f;
        float angle = owner.angle;
        float s = owner.scale;
        float offsetX = owner.offsetX * canvas.getWidth();
        float offsetY = owner.offsetY * canvas.getHeight();

        matrix.preScale(s, s, cx, cy);
        matrix.preRotate(angle, cx, cy);
        matrix.preTranslate(offsetX, offsetY);
        matrix.postScale(scale, scale, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        canvas.save();
        drawContent(canvas, paint);
        canvas.restore();
    }

    /**
     * Draws at the owner's placement with no zoom, shifted by minus dx and dy as canvas fractions,
     * the opposite direction of the pan in applyTransform.
     */
    public final void drawTranslated(Canvas canvas, Paint paint, float dx, float dy) {
        matrix.reset();

        float offsetX = owner.offsetX * width;
        float offsetY = owner.offsetY * height;
        float cx = offsetX + getContentWidth() / 2f;
        float cy = offsetY + getContentHeight() / 2f;
        float angle = owner.angle;
        float s = owner.scale;

        matrix.preScale(s, s, cx, cy);
        matrix.preRotate(angle, cx, cy);
        matrix.preTranslate(offsetX, offsetY);
        matrix.postTranslate(-dx * width, -dy * height);
        canvas.save();
        drawContent(canvas, paint);
        canvas.restore();
    }

    /**
     * Check that point is inside overlay item. Point should be in canvas coordinates.
     *
     * @param point point that might be inside of overlay item
     * @return true if point is inside item boundary, otherwise false
     */
    public final boolean hitTest(PointF point, float zoom, float dx, float dy) {
        boolean result = false;

        // Uses the same zoom and pan as draw so the tested area matches what is on screen, and
        // leaves the mapped corners in the four PointF fields.
        applyTransform(zoom, dx, dy);
        matrix.mapPoints(matrixValues, srcPoints);
        this.topLeft.x = matrixValues[0];
        this.topLeft.y = matrixValues[1];
        this.topRight.x = matrixValues[2];
        this.topRight.y = matrixValues[3];
        this.bottomRight.x = matrixValues[4];
        this.bottomRight.y = matrixValues[5];
        this.bottomLeft.x = matrixValues[6];
        this.bottomLeft.y = matrixValues[7];

        // The quadrilateral is split along its top-left to bottom-right diagonal into two
        // triangles, and a point inside either one counts as a hit, for any rotation of the item.
        if (GeometryUtils.isInsideTriangle(point, this.topLeft, this.topRight, this.bottomRight) ||
                GeometryUtils.isInsideTriangle(point, this.topLeft, this.bottomLeft, this.bottomRight)
        ) {
            result = true;
        }

        return result;
    }
}
