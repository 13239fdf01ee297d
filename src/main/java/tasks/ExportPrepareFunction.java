package tasks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.midarix.documentscanner.ui.preview.PreviewActivityOld;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import io.reactivex.functions.Function;

/**
 * First step of the passport confirm (background thread): builds the full page, an A4 sheet at
 * four times its point size, white, with the passport image (124.9934 x 176.022 mm of the
 * 210 x 297 mm sheet, rounded corners) centred on it, as the preview shows it.
 */
public final class ExportPrepareFunction implements Function<Object, Object> {
    public final PreviewActivityOld activity;

    public ExportPrepareFunction(PreviewActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object ignored) throws Exception {
        PDRectangle mediaBox = new PDPage(PDRectangle.A4).getMediaBox();
        float dpi = 4;
        float pageWidth = mediaBox.getWidth() * dpi;
        float pageHeight = mediaBox.getHeight() * dpi;
        RequestOptions options = new RequestOptions()
                .override((int) (pageWidth / 210.0f * 124.9934f), (int) (pageHeight / 297.0f * 176.022f))
                .transform(new RoundedCorners(32))
                .downsample(DownsampleStrategy.FIT_CENTER)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Loads the image synchronously; must not run on the main thread
        Bitmap bitmap = Glide.with(activity).asBitmap()
                .load(activity.bitmapPage.getProcessedPath(activity))
                .apply(options).submit().get();
        Bitmap page = Bitmap.createBitmap((int) pageWidth, (int) pageHeight, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(page);
        canvas.drawBitmap(bitmap, (pageWidth - bitmap.getWidth()) * 0.5f, (pageHeight - bitmap.getHeight()) * 0.5f,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return page;
    }
}
