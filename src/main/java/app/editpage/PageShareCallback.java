/*
 * Share-sheet handler for the edit-page screen. A JPEG share sends the first page's output file
 * through a FileProvider URI in a system chooser. A PDF share builds a PDF from all the given
 * pages on an Rx stream whose results reach PdfExportSubscriber on the main thread.
 */
package app.editpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.edit.EditPageActivity;

import app.dialog.ShareSheet;
import app.document.PhotoItem;
import app.image.PdfCreator;
import inject.ComponentHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;

public final class PageShareCallback implements ShareSheet.ShareListener {
    public final EditPageActivity activity;

    public PageShareCallback(EditPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShareJpg(List<? extends PhotoItem> pagesList) {
        Context context = activity;
        // Only the first page is shared, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        PhotoItem page = pagesList.get(0);
        File file = new File(page.getOutputPath(context));
        // The FileProvider authority used here is the app's package name.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        Intent intent = new Intent();
        // The read grant lets the receiving app open the content URI without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction("android.intent.action.SEND");
        intent.setType("image/jpeg");
        intent.putExtra("android.intent.extra.STREAM", uri);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_image_title)));
    }

    @Override
    public final void onShareZip(List<? extends PhotoItem> pagesList) {
    }

    @Override
    public final void onSharePdf(List<? extends PhotoItem> pagesList) {
        Context applicationContext = activity.getApplicationContext();
        // ComponentHolder is created the first time a PDF is shared and reused after that.
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder componentHolder = ComponentHolder.instance;
        // observeOn moves the emissions onto the main thread, because PdfExportSubscriber shows
        // dialogs and toasts and starts activities.
        PdfCreator.createPdf(applicationContext, (List) pagesList, componentHolder.gateway)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PdfExportSubscriber(activity));
    }
}
