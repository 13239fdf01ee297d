/*
 * Stand-in for com.kyanogen.signatureview:signature-view's SignatureView (JitPack only, not on
 * Maven Central): a view that records finger strokes as a signature on a transparent bitmap.
 * Only the members the app calls.
 */
package com.kyanogen.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private boolean empty = true;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Pen colour and width are fixed here and the view's XML attributes go unread, unlike the
        // library, whose layout attributes such as penColor and penSize set them.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public void clearCanvas() {
        path.reset();
        bitmap = null;
        bitmapCanvas = null;
        empty = true;
        invalidate();
    }

    public boolean isBitmapEmpty() {
        return empty;
    }

    /** The strokes drawn so far, on a transparent bitmap of the view's size. */
    public Bitmap getSignatureBitmap() {
        ensureBitmap();
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(copy).drawPath(path, paint);
        return copy;
    }

    private void ensureBitmap() {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                empty = false;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                empty = false;
                ensureBitmap();
                bitmapCanvas.drawPath(path, paint);
                path.reset();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }
}
