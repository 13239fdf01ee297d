package app.actions;

import android.content.Context;
import android.graphics.Bitmap;

import com.midarix.documentscanner.IDCardActivity;

import java.io.File;

import app.document.PhotoItem;
import app.image.FileUtils;
import io.reactivex.functions.Function;

/**
 * Third step of the ID card save: writes the composed page as the page's processed JPEG (a new
 * file replacing the previous one) and passes the page on.
 */
public final class IdCardImageProcessor implements Function<Object, Object> {
    public final IDCardActivity activity;
    public final Context context;

    public IdCardImageProcessor(IDCardActivity activity, Context context) {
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
