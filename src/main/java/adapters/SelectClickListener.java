/*
 * Handles a tap on a document card. In the adapter's selection mode it toggles the document in
 * selectedItems and swaps the circle marker at once, without a rebind. In every mode it then
 * passes the bind-time position to the adapter's listener.
 */
package adapters;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.document.PageGroup;

import com.midarix.documentscanner.R;

import java.util.Objects;

public final class SelectClickListener implements View.OnClickListener {
    public final DocumentAdapter adapter;
    public final PageGroup item;
    public final ImageView imageView;
    public final Context context;
    public final int position;

    @Override
    public final void onClick(View view) {
        // Membership uses contains and remove, so it follows PageGroup equality.
        if (this.adapter.selectionMode) {
            if (this.adapter.selectedItems.contains(this.item)) {
                this.adapter.selectedItems.remove(this.item);

                DocumentAdapter documentAdapter = this.adapter;
                ImageView imageView = this.imageView;
                Context context = this.context;
                Objects.requireNonNull(documentAdapter);
                imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.white_circle_unselected));
            } else {
                this.adapter.selectedItems.add(this.item);

                DocumentAdapter documentAdapter = this.adapter;
                ImageView imageView = this.imageView;
                Context context = this.context;
                Objects.requireNonNull(documentAdapter);
                imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_selected));
            }
        }
        // The listener is called after the selection has changed, so it sees the updated
        // selectedItems; nothing is called when no listener is set.
        DocumentAdapter.DocumentListener documentListener = this.adapter.listener;
        if (documentListener != null) {
            documentListener.onItemClick(this.position);
        }
    }

    /**
     * position is fixed when the card is bound and is not updated when items change, until the
     * card rebinds.
     */
    public SelectClickListener(DocumentAdapter documentAdapter, PageGroup item, ImageView imageView, Context context, int i) {
        this.adapter = documentAdapter;
        this.item = item;
        this.imageView = imageView;
        this.context = context;
        this.position = i;
    }

}
