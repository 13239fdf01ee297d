package home;

import android.content.Intent;

import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.ui.main.MainActivity;

import adapters.DocumentAdapter;
import app.document.Document;
import app.document.PageGroup;
import inject.ComponentHolder;

/**
 * A tap on a document opens it (request 1003, which brings the rating check back); in selection
 * mode the tap has already toggled the document, so only the titles follow. A long press starts
 * the selection with that document.
 */
public final class ItemClickListener implements DocumentAdapter.DocumentListener {
    public final MainActivity activity;

    public ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        DocumentAdapter adapter = activity.adapter;
        if (adapter.selectionMode) {
            MainActivity.Companion.updateActionModeTitle(activity, activity.getActionMode());
            activity.updateSelectAllItem();
            return;
        }
        Document document = adapter.items.get(position).document;
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = new ComponentHolder();
        }
        ComponentHolder.instance.gateway = document;
        Intent intent = new Intent(activity, DocumentActivity.class);
        intent.putExtra("document", document);
        activity.startActivityForResult(intent, 1003);
    }

    @Override
    public void onItemLongClick(int position) {
        DocumentAdapter adapter = activity.adapter;
        if (activity.getActionMode() == null) {
            activity.setActionMode(activity.startSupportActionMode(activity.getActionModeCallback()));
        }
        PageGroup item = adapter.items.get(position);
        if (!adapter.selectedItems.contains(item)) {
            adapter.selectedItems.add(item);
        }
        adapter.notifyDataSetChanged();
        MainActivity.Companion.updateActionModeTitle(activity, activity.getActionMode());
        activity.updateSelectAllItem();
    }
}
