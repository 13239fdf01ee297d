/*
 * Carries out the share sheet's three choices for a list of pages. PDF is delegated to the
 * activity's exportPdf. JPG wraps each page's output file in a FileProvider content Uri and opens
 * a chooser directly. ZIP builds the archive with PageZipper on the io scheduler and hands the Uri
 * and a prepared intent to ZipShareObserver on the main thread.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import app.dialog.ShareSheet;
import app.document.PhotoItem;
import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class ShareListener implements ShareSheet.ShareListener {
    public final DocumentActivity activity;

    public ShareListener(DocumentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSharePdf(List<? extends PhotoItem> pages) {
        DocumentActivity documentActivity = this.activity;
        documentActivity.exportPdf((List) pages, true, false);
    }

    @Override
    public final void onShareJpg(List<? extends PhotoItem> pages) {
        Context context = this.activity;
        ArrayList uris = new ArrayList();
        Iterator pageIterator = pages.iterator();

        while (pageIterator.hasNext()) {
            PhotoItem page = (PhotoItem) pageIterator.next();
            File imageFile = new File(page.getOutputPath(context));
            // The package name serves as the FileProvider authority, so a provider must be
            // declared under that authority.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName(), imageFile);
            uris.add(contentUri);
        }

        Intent intent = new Intent();
        // The read grant lets the receiving app open these content Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/jpeg");
        // One page goes as a single stream with SEND; zero pages or several pages go as a list
        // with SEND_MULTIPLE.
        if (uris.size() == 1) {
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.STREAM", (Parcelable) uris.get(0));
        } else {
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
        }

        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_image_title)));
    }

    @Override
    public final void onShareZip(final List<? extends PhotoItem> pages) {
        DocumentActivity documentActivity = this.activity;

        Context applicationContext = documentActivity.getApplicationContext();
        Intent intent = new Intent();
        // Only the action and the read grant are set now; ZipShareObserver adds the type and
        // stream once the zip exists.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction("android.intent.action.SEND");
        Observable.just(pages).subscribeOn(Schedulers.io()).map(new PageZipper(documentActivity, applicationContext)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ZipShareObserver(documentActivity, intent));
    }
}
