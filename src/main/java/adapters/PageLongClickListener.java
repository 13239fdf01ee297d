/*
 * Handles a long press on a page card. It asks the owning DocumentActivity to enter selection mode
 * and, once that activity's action mode carries tag 1, selects the pressed page.
 */
package adapters;

import android.view.View;

import androidx.appcompat.view.ActionMode;

import app.document.PhotoItem;

import com.midarix.documentscanner.DocumentActivity;

public final class PageLongClickListener implements View.OnLongClickListener {
    public final PageAdapter adapter;
    public final int position;

    @Override
    public final boolean onLongClick(View view) {
        PageAdapter.PageListener PageListener = this.adapter.listener;
        if (PageListener != null) {
            int i = this.position;
            DocumentActivity.PageSelectionListener handler = (DocumentActivity.PageSelectionListener) PageListener;
            DocumentActivity activity = handler.activity;
            // startSelectionMode runs first, so the tag check below sees any action mode it
            // opened.
            activity.startSelectionMode();
            boolean inSelectionMode = false;
            ActionMode actionMode = handler.activity.actionMode;
            Object tag;
            if (actionMode != null && (tag = actionMode.getTag()) != null && ((Integer) tag).intValue() == 1) {
                inSelectionMode = true;
            }
            if (inSelectionMode) {
                // The page is added to the activity's own pageAdapter, and only that card is
                // rebound to show the marker.
                PageAdapter pageAdapter = handler.activity.pageAdapter;
                PhotoItem photo = (PhotoItem) pageAdapter.pages.get(i);
                pageAdapter.selected.add(photo);
                pageAdapter.notifyItemChanged(i);
                DocumentActivity ownerActivity = handler.activity;
                DocumentActivity.updateActionMode(ownerActivity, ownerActivity.actionMode);
            }
        }
        // Returning true consumes the press even when no listener is set, so no click follows it.
        return true;
    }

    public PageLongClickListener(PageAdapter PageAdapter, int i) {
        this.adapter = PageAdapter;
        this.position = i;
    }

}
