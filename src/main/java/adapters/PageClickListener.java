/*
 * Handles a tap on a page card. In the adapter's selection mode it first toggles the page in
 * selected and swaps the marker drawable directly, without a rebind. With a listener set, it then
 * does one of two things. If an action mode tagged 1 is open, it refreshes the activity's action
 * mode and select-all item. Otherwise it stores the tapped photo in the shared ComponentHolder and
 * opens EditPageActivity for count 0 or IDCardActivity for count 1.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.document.PhotoItem;

import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.IDCardActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.edit.EditPageActivity;

import java.util.Objects;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;

import inject.ComponentHolder;

public final class PageClickListener implements View.OnClickListener {
    public final PageAdapter adapter;
    public final PhotoItem page;
    public final ImageView imageView;
    public final Context context;
    public final int position;

    @Override
    public final void onClick(View view) {
        if (this.adapter.selectionMode) {
            if (this.adapter.selected.contains(this.page)) {
                this.adapter.selected.remove(this.page);
                PageAdapter pageAdapter = this.adapter;
                View selected = this.imageView;
                Context context = this.context;
                Objects.requireNonNull(pageAdapter);
                selected.setBackground(ContextCompat.getDrawable(context, R.drawable.white_square_unselected));
            } else {
                this.adapter.selected.add(this.page);
                PageAdapter pageAdapter = this.adapter;
                View selected = this.imageView;
                Context context = this.context;
                Objects.requireNonNull(pageAdapter);
                selected.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_selected_blue));
            }
        }
        PageAdapter.PageListener PageListener = this.adapter.listener;
        if (PageListener != null) {
            int i = this.position;
            // Any listener that is not a DocumentActivity.PageSelectionListener throws
            // ClassCastException here.
            DocumentActivity.PageSelectionListener handler = (DocumentActivity.PageSelectionListener) PageListener;
            // An action mode tagged 1 means pages are being selected, so a click only updates the selection.
            boolean inSelectionMode = false;
            ActionMode actionMode = handler.activity.actionMode;
            Object tag;
            // A non-null tag must be an Integer, or the cast throws.
            if (actionMode != null && (tag = actionMode.getTag()) != null && ((Integer) tag).intValue() == 1) {
                inSelectionMode = true;
            }
            if (inSelectionMode) {
                DocumentActivity activity = handler.activity;
                DocumentActivity.updateActionMode(activity, activity.actionMode);
                DocumentActivity.updateSelectAllItem(handler.activity);
                return;
            }
            // The photo is read from the activity's pages at the bind-time position, not taken
            // from this.page.
            PhotoItem photo = (PhotoItem) handler.activity.pages.get(i);
            // ComponentHolder.instance is created on first use, and the photo is stored in it
            // before either activity starts.
            if (ComponentHolder.instance == null) {
                ComponentHolder.instance = new ComponentHolder();
            }
            ComponentHolder session = ComponentHolder.instance;
            session.cacheGateway = photo;
            int photoCount = photo.count;
            // count selects the screen: 0 edits the page, 1 opens the ID card view, and any other
            // count does nothing.
            if (photoCount == 0) {
                DocumentActivity activity = handler.activity;
                String documentId = activity.document.id;
                EditPageActivity.Companion companion = EditPageActivity.Companion;
                Intent intent = new Intent(activity, (Class<?>) EditPageActivity.class);
                // The edit screen gets the document id and the page's index rather than the page
                // itself.
                intent.putExtra("document_id", documentId);
                intent.putExtra("current_page_index", i);
                activity.startActivity(intent);
            } else if (photoCount == 1) {
                Intent intent2 = new Intent(handler.activity, (Class<?>) IDCardActivity.class);
                // The ID card screen gets the photo itself as the "bitmappage" extra.
                intent2.putExtra("bitmappage", photo);
                handler.activity.startActivity(intent2);
            }
        }
    }

    public PageClickListener(PageAdapter PageAdapter, PhotoItem photo, ImageView imageView, Context context, int i) {
        this.adapter = PageAdapter;
        this.page = photo;
        this.imageView = imageView;
        this.context = context;
        this.position = i;
    }

}
