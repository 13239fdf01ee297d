/*
 * Click handler that asks the DocumentActivity to share its document, passing the action mode
 * current at the moment of the click.
 */
package app.actions;

import android.view.View;

import com.midarix.documentscanner.DocumentActivity;

public final class DocumentViewClickListener implements View.OnClickListener {
    public final DocumentActivity activity;

    public DocumentViewClickListener(DocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DocumentActivity mActivity = this.activity;
        mActivity.shareDocument(mActivity.actionMode);
    }
}
