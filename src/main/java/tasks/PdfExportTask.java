package tasks;

import android.content.Context;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.preview.PreviewActivityOld;

import app.document.Document;
import app.document.PhotoItem;
import app.image.PdfCreator;
import io.reactivex.functions.Consumer;
import storage.DocumentHelper;

/**
 * Third step of the passport confirm (background thread): stores the page in the document (after
 * its last page when the camera was opened from a document, otherwise in a new document that
 * becomes the current one) and exports the document's pages as a PDF named after it through
 * PdfCreator, into the cache folder where the document's PDFs are shared from.
 */
public final class PdfExportTask implements Consumer<Object> {
    public final PreviewActivityOld activity;

    public PdfExportTask(PreviewActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        PhotoItem page = (PhotoItem) obj;
        AppDatabase database = activity.database;
        Document document = DocumentHelper.addPage(database, activity.entryMode == BaseActivity.Mode.NEW_PAGE, page);
        Context context = activity.getApplicationContext();
        PdfCreator.createPdf(context, database.pageDao().observePhotos(document.id).blockingGet(), document).blockingFirst();
    }
}
