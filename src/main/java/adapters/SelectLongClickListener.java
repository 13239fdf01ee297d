/*
 * Forwards a long press on a document card to the adapter's listener with the bind-time position,
 * and always consumes the press so no click follows.
 */
package adapters;

import android.view.View;

public final class SelectLongClickListener implements View.OnLongClickListener {
    public final DocumentAdapter adapter;
    public final int position;

    @Override
    public final boolean onLongClick(View view) {
        DocumentAdapter.DocumentListener documentListener = this.adapter.listener;
        if (documentListener != null) {
            documentListener.onItemLongClick(this.position);
        }
        return true;
    }

    public SelectLongClickListener(DocumentAdapter documentAdapter, int i) {
        this.adapter = documentAdapter;
        this.position = i;
    }

}
