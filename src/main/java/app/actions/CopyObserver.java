/*
 * Tracks an Observable of gallery file names. It shows a loading dialog on subscribe and counts
 * successful names. On completion it hides the dialog, toasts the count and ends the action mode;
 * on error it only hides the dialog and toasts a failure.
 */
package app.actions;

import android.app.Application;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;

import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes the copy of the selected pages into the gallery: loading dialog while it runs, then a
 * toast with the number of images saved, and selection mode ends.
 */
public final class CopyObserver implements Observer<String> {
    public final DocumentActivity activity;
    public final Application application;
    public final ActionMode actionMode;
    /**
     * Counts only non-empty names, since ImageFileNamer returns "" for a failed copy; for example,
     * three pages with one failure end at 2.
     */
    public int saved = 0;

    public CopyObserver(DocumentActivity activity, Application application, ActionMode actionMode) {
        this.activity = activity;
        this.application = application;
        this.actionMode = actionMode;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        activity.showLoading(activity.getString(R.string.save_image));
    }

    @Override
    public final void onNext(String name) {
        if (name != null && !name.isEmpty()) {
            saved++;
        }
    }

    @Override
    public final void onError(Throwable e) {
        // The action mode is left open on error, so the selection survives.
        activity.hideLoading();
        Toast.makeText(application, activity.getString(R.string.save_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onComplete() {
        activity.hideLoading();
        Toast.makeText(application, activity.getString(R.string.images_saved_to_gallery, saved), Toast.LENGTH_LONG).show();
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
