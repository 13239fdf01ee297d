/*
 * Draws a circular progress ring that starts at twelve o'clock and sweeps clockwise in proportion
 * to progress over maxProgress. The centre shows either a close icon or a text label, depending on
 * showClose. The arc's square bounds come from the view's width only. The progress, close and text
 * setters request a redraw; setMaxProgress does not.
 */
package com.free.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.midarix.documentscanner.R;

import core.AppContext;
import utils.ViewSizeUtils;

/**
 * 自定义圆圈进度条
 */
public class CircleProgressView extends View {

    /**
     * Reused on every draw, so onDraw allocates no new rectangle.
     */
    public final RectF arcBounds;
    public final Paint arcPaint;
    /**
     * Defaults to 100, so progress reads as a percentage unless changed.
     */
    public int maxProgress;
    public int progress;
    public String text;
    public Context context;
    public boolean showClose;

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public String getText() {
        return text;
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        maxProgress = 100;
        progress = 0;

        arcBounds = new RectF();
        arcPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.rgb(0xe9, 0xe9, 0xe9));
        canvas.drawColor(Color.TRANSPARENT);

        int lineWidth = 7;
        // Integer division gives an inset of 3 px, keeping most of the 7 px stroke inside the
        // view's edge.
        int inset = lineWidth / 2;

        // Both right and bottom use the width, so the arc is a circle sized by the width whatever
        // the height.
        arcBounds.set(inset, inset, width - inset, width - inset);
        arcPaint.setStrokeWidth(lineWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.TRANSPARENT);
        canvas.drawArc(arcBounds, -90, 360, false, arcPaint);

        arcPaint.setColor(context.getResources().getColor(R.color.text_disable_bright_color));

        // The sweep is progress / maxProgress × 360 degrees from −90; for example, 25 of 100 gives
        // a 90 degree arc, from twelve to three o'clock.
        canvas.drawArc(arcBounds, -90, (progress * 1.0f / maxProgress) * 360, false, arcPaint);

        if(showClose){
            // The icon is rendered into a fresh bitmap on every draw at its intrinsic size and
            // drawn at the view's top-left corner, not centred.
            Drawable closeDrawable = ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.ad_ic_close);
            Canvas bitmapCanvas = new Canvas();
            Bitmap bitmap = Bitmap.createBitmap(closeDrawable.getIntrinsicWidth(), closeDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas.setBitmap(bitmap);
            closeDrawable.setBounds(0, 0, closeDrawable.getIntrinsicWidth(), closeDrawable.getIntrinsicHeight());
            closeDrawable.draw(bitmapCanvas);
            canvas.drawBitmap(bitmap, 0, 0, arcPaint);
        } else {
            if (!TextUtils.isEmpty(text)) {
                arcPaint.setStrokeWidth(2);
                // Converts 16 sp to pixels using scaledDensity and rounds by adding 0.5 before
                // truncating.
                arcPaint.setTextSize((int) (16 * AppContext.getApplication().getResources().getDisplayMetrics().scaledDensity + 0.5f));
                float len = arcPaint.measureText(text, 0, text.length());
                arcPaint.setStyle(Paint.Style.FILL);
                arcPaint.setTypeface(Typeface.SANS_SERIF);
                // x centres the text by subtracting half its measured width. The baseline is at
                // (height − 6) / 2 plus half of 14 dp; for example, height 100 and 14 dp = 42 px
                // give 47 + 21 = 68.
                canvas.drawText(text, (width / 2f) - (len / 2f), ViewSizeUtils.dp2px(14f) / 2f + (height - 6) / 2f, arcPaint);
            }
        }
    }

    /**
     * Does not invalidate, so a new maximum shows only at the next redraw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 可以在非UI线程设置
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * 是否显示关闭叉叉
     * @param showClose true - 显示关闭叉叉，false - 显示文字
     */
    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
        invalidate();
    }


    /**
     * Uses postInvalidate, so it may be called off the UI thread like setProgressNotInUiThread.
     */
    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }
}
