/*
 * An image view with a fixed measured size: screen width minus 60 dp wide and 180 dp tall,
 * whatever its parent asks for. It draws its image tilted 5 degrees counter-clockwise around its
 * own centre.
 */
package com.free.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import utils.DeviceUtils;
import utils.ViewSizeUtils;

public class RotateImageView extends AppCompatImageView {
    public RotateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size that super just measured, so layout parameters cannot change it.
        setMeasuredDimension(DeviceUtils.getScreenWidth() - ViewSizeUtils.dp2px(60), ViewSizeUtils.dp2px(180));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int t = getTop();
        int l = getLeft();
        int r = getRight();
        int b = getBottom();
        // Pivot is half the view's own width and height, i.e. its centre in local coordinates.
        float pivotX = (r - l) / 2.0f;
        float pivotY = (b - t) / 2.0f;
        // save and restore keep the rotation from affecting anything drawn later on this canvas.
        canvas.save();
        canvas.rotate(-5, pivotX, pivotY);
        super.onDraw(canvas);
        canvas.restore();
    }
}
