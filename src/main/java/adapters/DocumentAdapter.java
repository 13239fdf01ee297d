/*
 * Binds a list of documents (PageGroup items) into cards for a RecyclerView, showing the first
 * page's thumbnail, the name, a date, the page count and a selection marker. items is the list on
 * screen and is the caller's own list; allItems is a copy that DocumentFilter searches by name
 * before it refills items. SelectClickListener toggles selectedItems and onBindViewHolder draws
 * it, and both click listeners pass the bound position to listener. viewType picks a grid or a
 * list card layout for every row.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.document.Document;
import app.document.PageGroup;
import app.document.PhotoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.midarix.documentscanner.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class DocumentAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Unfiltered copy taken once in the constructor. The filter rebuilds items only from this
     * copy, so entries added to the caller's list later are left out of the next filter result.
     */
    public ArrayList allItems;
    public ArrayList selectedItems;
    /**
     * This is the same list object the constructor received, so filtering clears and refills the
     * caller's list in place.
     */
    public List<PageGroup> items;
    public DocumentListener listener;
    public boolean selectionMode;
    public boolean useModifiedDate;
    /**
     * Returned for every position; 1 inflates the grid card and any other value the list card.
     */
    public int viewType = 0;
    public DocumentFilter filter;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        DocumentViewHolder folderSelectViewHolder = (DocumentViewHolder) holder;

        CardView cardView = folderSelectViewHolder.card;
        Context context = cardView.getContext();
        ImageView imageView = (ImageView) cardView.findViewById(R.id.preview_image);
        PageGroup pageGroup = this.items.get(i);
        Document document = pageGroup.document;
        List pages = pageGroup.pages;
        // Only documents with at least one page get a thumbnail, taken from their first page.
        if (!(pages == null || pages.size() == 0)) {
            String path = ((PhotoItem) pageGroup.pages.get(0)).getOutputPath(context);
            // The card's context must be an Activity, and the load is skipped once that activity
            // is destroyed.
            if (!((Activity) context).isDestroyed()) {
                File file = new File(path);
                // Keying the cache on the file's modification time makes a rewritten page file
                // load afresh instead of reusing the cached thumbnail; a missing file gives 0 from
                // lastModified.
                RequestBuilder<Drawable> request = Glide.with(context).load(path).signature(new ObjectKey(file.lastModified()));
                Objects.requireNonNull(request);
                request.dontAnimate().override(imageView.getWidth(), imageView.getHeight()).centerCrop().into(imageView);
            }
        }
        ((TextView) cardView.findViewById(R.id.name_text)).setText(document.name);
        if (this.useModifiedDate) {
            ((TextView) cardView.findViewById(R.id.date_text)).setText(new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(document.modifiedTime));
        } else {
            ((TextView) cardView.findViewById(R.id.date_text)).setText(new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(document.creationTime));
        }
        ((TextView) cardView.findViewById(R.id.numOfPages_text)).setText(Integer.toString(pages == null ? 0 : pages.size()));

        ImageView selectedImage = (ImageView) cardView.findViewById(R.id.selected_image);
        // In selection mode the marker shows a filled or an empty circle according to
        // selectedItems; outside it the marker is removed from the layout.
        if (this.selectionMode) {
            selectedImage.setVisibility(View.VISIBLE);
            if (this.selectedItems.contains(pageGroup)) {
                selectedImage.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_selected));
            } else {
                selectedImage.setBackground(ContextCompat.getDrawable(context, R.drawable.white_circle_unselected));
            }
        } else {
            selectedImage.setVisibility(View.GONE);
        }
        // Both listeners capture position i at bind time, so they report that index until the card
        // is bound again.
        cardView.setOnClickListener(new SelectClickListener(this, pageGroup, selectedImage, context, i));
        cardView.setOnLongClickListener(new SelectLongClickListener(this, i));
    }

    public DocumentAdapter(List<PageGroup> list) {
        this.selectionMode = false;
        this.useModifiedDate = false;
        this.filter = new DocumentFilter(this);
        this.items = list;
        this.allItems = new ArrayList(list);
        this.selectedItems = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        return (long) this.items.get(i).document.hashCode();
    }

    @Override
    public final int getItemViewType(int i) {
        return this.viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CardView cardView;
        if (i == 1) {
            Context context = viewGroup.getContext();
            cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.grid_document_item, viewGroup, false);
        } else {
            Context context = viewGroup.getContext();
            cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.list_document_item, viewGroup, false);
        }
        return new DocumentViewHolder(cardView);
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    /**
     * Pass notify false when the caller will refresh the list itself; with true every row is
     * rebound, so all markers return to unselected.
     */
    public final void clearSelection(boolean notify) {
        this.selectedItems.clear();
        if (notify) {
            this.notifyDataSetChanged();
        }
    }
    public interface DocumentListener {
        void onItemClick(int i);

        void onItemLongClick(int i);
    }
    public static final class DocumentViewHolder extends RecyclerView.ViewHolder {
        public CardView card;

        public DocumentViewHolder(CardView cardView) {
            super(cardView);
            this.card = cardView;
        }
    }
    public static final class DocumentFilter extends Filter {
        public final DocumentAdapter adapter;

        @Override
        public final FilterResults performFiltering(CharSequence charSequence) {
            ArrayList arrayList = new ArrayList();
            if (charSequence == null || charSequence.length() == 0) {
                arrayList.addAll(this.adapter.allItems);
            } else {
                String lowerCase = charSequence.toString().toLowerCase().trim();
                Iterator it = this.adapter.allItems.iterator();
                while (it.hasNext()) {
                    PageGroup folderSelect = (PageGroup) it.next();
                    if (folderSelect.document.name.toLowerCase().contains(lowerCase)) {
                        arrayList.add(folderSelect);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = arrayList;
            return filterResults;
        }

        @Override
        public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the main thread; the whole list is replaced and every row rebound.
            this.adapter.items.clear();
            this.adapter.items.addAll((ArrayList) filterResults.values);
            this.adapter.notifyDataSetChanged();
        }

        public DocumentFilter(DocumentAdapter documentAdapter) {
            super();
            this.adapter = documentAdapter;
        }
    }
}
