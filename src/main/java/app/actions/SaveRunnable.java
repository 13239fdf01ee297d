package app.actions;

import app.storage.DocumentHelper;
import com.midarix.documentscanner.DocumentActivity;

/**
 * Reads the activity and document when it runs, so it saves whichever document is current at that
 * moment.
 */
public final class SaveRunnable implements ie.a_2 {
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
