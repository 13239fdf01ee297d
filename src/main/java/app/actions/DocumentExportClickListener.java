/*
 * Handles the click that processes the document's selected pages. Each selected PhotoItem is
 * mapped through ImageFileNamer with the application context and document name. The results reach
 * CopyObserver on the main thread, along with the action mode current at the click. With nothing
 * selected, it only shows the select-page advice.
 */
package app.actions;

import android.app.Application;
import android.view.View;

import app.document.PhotoItem;
import com.midarix.documentscanner.DocumentActivity;

import java.util.ArrayList;

import androidx.appcompat.view.ActionMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class DocumentExportClickListener implements View.OnClickListener {
    public final DocumentActivity activity;

    public DocumentExportClickListener(DocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DocumentActivity activity = this.activity;
        ArrayList pageItems = activity.pageAdapter.selectedPages;
        if (pageItems == null || pageItems.size() <= 0) {
            activity.showSelectPageAdvice();
        } else {
            ActionMode actionMode = activity.actionMode;
            // This reads the same selectedPages field that was checked above.
            ArrayList list = activity.pageAdapter.selectedPages;
            Application application = activity.getApplication();
            String name = activity.document.name;

            // The unchecked cast assumes selectedPages holds only PhotoItem objects; any other
            // element fails when the mapper receives it.
            Observable<PhotoItem> obs = Observable.fromIterable((ArrayList<PhotoItem>) list);
            ImageFileNamer filer = new ImageFileNamer(application, name);

            // subscribeOn moves the iteration and the ImageFileNamer mapping onto the io
            // scheduler; only the observer's callbacks come back to the main thread.
            obs.map(filer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CopyObserver(activity, application, actionMode));
        }
    }
}
