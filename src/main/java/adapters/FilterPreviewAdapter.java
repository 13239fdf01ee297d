/*
 * Binds FilterItem entries to thumbnail rows. Each bind shows the item's unfiltered preview at
 * once, then replaces it with the result of ImageFilterFunction, computed on the computation
 * scheduler and delivered on the main thread. The holder keeps that job so a recycled row can
 * cancel it. A row click hands its bound item to the listener set by setFilterListener.
 */
package adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midarix.documentscanner.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import model.FilterItem;

/**
 * Horizontal strip of filter thumbnails. Each thumbnail is the preview run through its filter
 * (ImageFilterFunction) off the main thread; a tap reports the item to the filter listener.
 */
public final class FilterPreviewAdapter extends RecyclerView.Adapter<FilterPreviewAdapter.Holder> {
    public interface FilterListener {
        void onFilterSelected(FilterItem item);
    }

    /**
     * This is the caller's list itself, not a copy, so setItems rewrites it in place.
     */
    public final ArrayList<FilterItem> items;
    private FilterListener filterListener;

    public FilterPreviewAdapter(ArrayList<FilterItem> items) {
        this.items = items;
    }

    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }

    public void setItems(List<FilterItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FilterItem item = items.get(position);
        holder.name.setText(item.name);
        holder.image.setImageBitmap(item.preview);
        // A recycled holder may still have a job running for its previous item; disposing it stops
        // that stale bitmap from overwriting this item's thumbnail.
        if (holder.pending != null) {
            holder.pending.dispose();
        }
        // The empty error handler keeps a failed filter from crashing, and the row then keeps the
        // unfiltered preview.
        holder.pending = Observable.just(item.preview).map(new ImageFilterFunction(this, item))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filtered -> holder.image.setImageBitmap((Bitmap) filtered), error -> { });
        // Captures the item rather than the position, so the click reports what this row showed
        // when it was bound.
        holder.itemView.setOnClickListener(v -> {
            if (filterListener != null) {
                filterListener.onFilterSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        private Disposable pending;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.filterImage);
            name = view.findViewById(R.id.filterName);
        }
    }
}
