package tasks;

import android.content.Context;
import android.graphics.Bitmap;

import com.midarix.documentscanner.ui.preview.PreviewActivityOld;

import java.io.File;

import app.document.PhotoItem;
import app.image.FileUtils;
import io.reactivex.functions.Function;

/**
 * Second step of the passport confirm: writes the full page as the page's processed JPEG (a new
 * file replacing the capture's processed one) and passes the page on.
 */
public final class ExportSuccessHandler implements Function<Object, Object> {
    public final PreviewActivityOld activity;
    public final Context context;

    public ExportSuccessHandler(PreviewActivityOld activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final Object apply(Object bitmap) {
        PhotoItem page = activity.bitmapPage;
        File file = FileUtils.createTempImageFile(context, "/processed", ".jpg");
        FileUtils.saveJpeg(file, (Bitmap) bitmap);
        if (page.hasProcessedName()) {
            FileUtils.deleteFile(page.getProcessedPath(context));
        }
        page.processedName = file.getName();
        return page;
    }
}
