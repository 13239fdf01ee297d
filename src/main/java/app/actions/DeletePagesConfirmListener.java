/*
 * Handles the confirm press of the delete-pages dialog. It starts the deletion on the io scheduler
 * and removes the selection from the grid at once. When deletion ends, successfully or not, it
 * reloads pages from storage on the main thread.
 */
package app.actions;

import java.util.ArrayList;
import java.util.List;

import android.widget.Toast;

import androidx.appcompat.view.ActionMode;

import app.dialog.ConfirmDialogFragment;
import app.document.PhotoItem;
import storage.DocumentHelper;
import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Confirm listener of the "delete pages" dialog: deletes the selected pages, their rows and their
 * image files, then leaves selection mode.
 */
public final class DeletePagesConfirmListener implements ConfirmDialogFragment.ConfirmListener {
    public final DocumentActivity activity;
    public final ActionMode actionMode;
    public final ConfirmDialogFragment dialog;

    public DeletePagesConfirmListener(DocumentActivity activity, ActionMode actionMode, ConfirmDialogFragment dialog) {
        this.activity = activity;
        this.actionMode = actionMode;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        // Takes a snapshot, so the background deletion works on the pages chosen now, whatever the
        // adapter's selection becomes afterwards.
        final List<PhotoItem> deleted = new ArrayList<PhotoItem>(activity.pageAdapter.selected);
        Completable.fromAction(() -> DocumentHelper.deletePages(activity.getApplicationContext(), activity.database, activity.document, deleted))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activity::loadPages, error -> {
                    // Reloading on failure puts back any pages still stored, undoing the grid's
                    // early removal.
                    activity.loadPages();
                    Toast.makeText(activity.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                });
        // The grid updates before deletion finishes; the later loadPages call brings it in line
        // with storage.
        activity.pageAdapter.removeSelected();
        activity.pageAdapter.notifyDataSetChanged();
        if (actionMode != null) {
            actionMode.finish();
        }
        dialog.dismiss();
    }
}
