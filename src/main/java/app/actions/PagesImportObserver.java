package app.actions;

import java.io.File;
import java.util.ArrayList;

import app.document.PhotoItem;
import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.R;

import android.widget.Toast;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes the pages imported by PageImporter: collects their image files, keeps the loading
 * dialog up while the import runs and reloads the page grid when it ends.
 */
public final class PagesImportObserver implements Observer<Object> {
    public final DocumentActivity activity;
    public final ArrayList<File> files;

    public PagesImportObserver(DocumentActivity activity, ArrayList<File> files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        activity.showLoading(activity.getString(R.string.loading));
    }

    @Override
    public final void onNext(Object value) {
        PhotoItem page = (PhotoItem) value;
        files.add(new File(page.getOutputPath(activity)));
    }

    @Override
    public final void onError(Throwable e) {
        String message = e.getMessage();
        activity.hideLoading();
        Toast.makeText(activity, message != null ? message : e.toString(), Toast.LENGTH_LONG).show();
        activity.loadPages();
    }

    @Override
    public final void onComplete() {
        activity.hideLoading();
        activity.loadPages();
    }
}
