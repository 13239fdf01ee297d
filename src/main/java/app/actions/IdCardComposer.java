package app.actions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.midarix.documentscanner.IDCardActivity;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import io.reactivex.functions.Function;

/**
 * First step of the ID card save: draws the front and back images, where they sit on the
 * on-screen A4 sheet, onto a white A4 page at four times its point size (the scale that
 * IDCardActivity.drawWatermark uses for the saved page).
 */
public final class IdCardComposer implements Function<Object, Object> {
    public final IDCardActivity activity;

    public IdCardComposer(IDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object ignored) {
        PDRectangle pageSize = new PDPage(PDRectangle.A4).getMediaBox();
        int width = (int) (pageSize.getWidth() * 4.0f);
        int height = (int) (pageSize.getHeight() * 4.0f);
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        canvas.scale(width / activity.viewWidth, height / activity.viewHeight);
        drawSide(canvas, activity.frontView);
        drawSide(canvas, activity.backView);
        return page;
    }

    private static void drawSide(Canvas canvas, ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), view.getX(), view.getY(), null);
        }
    }
}
