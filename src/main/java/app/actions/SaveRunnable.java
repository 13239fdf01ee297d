/*
 * Completion action for the page update in PageSwipeCallback: saves the activity's current
 * document through DocumentHelper. It runs on whichever thread completes that update, which is io
 * there.
 */
package app.actions;

import storage.DocumentHelper;
import com.midarix.documentscanner.DocumentActivity;

import io.reactivex.functions.Action;

public final class SaveRunnable implements Action {
    public final PageSwipeCallback owner;

    public SaveRunnable(PageSwipeCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        DocumentActivity activity = this.owner.activity;
        DocumentHelper.saveDocument(activity.database, activity.document);
    }
}
