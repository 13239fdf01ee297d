/*
 * Stand-in for com.github.QuadFlask:colorpicker's ColorPickerView (served by JitPack only, not by
 * Maven Central). A small working replacement: a grid of density x density colours (hue across,
 * lightness down); a tap picks the colour under the finger. Only the members the app calls.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WHEEL_TYPE type = WHEEL_TYPE.FLOWER;
    private int density = 8;
    private int selectedColor = Color.BLACK;

    public ColorPickerView(Context context) {
        super(context);
        setMinimumHeight((int) (240 * context.getResources().getDisplayMetrics().density));
    }

    public void setRenderer(WHEEL_TYPE type) {
        this.type = type;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** The colour of cell (col, row): hue by column, from light to dark by row; the last column is grey. */
    public int colorAt(int col, int row) {
        float value = 1f - row / (float) density;
        if (col == density - 1) {
            int g = (int) (255 * value);
            return Color.rgb(g, g, g);
        }
        float hue = 360f * col / (density - 1);
        return Color.HSVToColor(new float[]{hue, type == WHEEL_TYPE.FLOWER ? 1f : 0.8f, Math.max(value, 0.15f)});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / (float) density;
        float ch = getHeight() / (float) density;
        for (int col = 0; col < density; col++) {
            for (int row = 0; row < density; row++) {
                paint.setColor(colorAt(col, row));
                canvas.drawRect(col * cw, row * ch, (col + 1) * cw, (row + 1) * ch, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int col = Math.min(density - 1, (int) (event.getX() * density / getWidth()));
            int row = Math.min(density - 1, (int) (event.getY() * density / getHeight()));
            selectedColor = colorAt(Math.max(col, 0), Math.max(row, 0));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
