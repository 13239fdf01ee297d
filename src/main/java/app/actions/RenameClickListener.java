/*
 * Click listener that starts renaming the current document through
 * DocumentActivity.renameDocument, whichever view was clicked.
 */
package app.actions;

import android.view.View;

import com.midarix.documentscanner.DocumentActivity;

public final class RenameClickListener implements View.OnClickListener {
    public final DocumentActivity activity;

    public RenameClickListener(DocumentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.renameDocument();
    }
}
