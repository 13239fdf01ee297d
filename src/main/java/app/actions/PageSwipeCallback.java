/*
 * Lets the user reorder document pages by dragging them in a RecyclerView. onMove swaps the two
 * pages in the activity's list along with their state values, then flags the order as changed.
 * clearView, called when the drag ends, resets the item's look and refreshes the adapter; if the
 * flag is set, it writes the pages and then the document on the io scheduler. onChildDraw raises
 * and fades the item while it moves, and skipNextDraw lets the first draw after a release skip
 * that styling.
 */
package app.actions;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.document.PhotoItem;

import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.R;

import java.util.Collections;
import java.util.Objects;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public final class PageSwipeCallback extends ItemTouchHelper.Callback {
    /**
     * Set by onMove and cleared by clearView, so a drop saves only once, however many slots the
     * page crossed.
     */
    public boolean saveOnClear;
    /**
     * Set in clearView and consumed by the next onChildDraw.
     */
    public boolean skipNextDraw;
    public final DocumentActivity activity;

    public PageSwipeCallback(DocumentActivity activity) {
        super();
        this.activity = activity;
        this.saveOnClear = false;
    }

    /**
     * Pages are dragged in every direction; swiping is off.
     */
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);
    }

    /**
     * Moves the dragged page to the target slot; the two pages swap their order values, and the
     * order is saved when the item is released.
     */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        int from = holder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Swapping the state values along with the list entries keeps the stored order aligned
        // with position. Moving the page at index 0 (state 0) onto index 1 (state 1) leaves it at
        // index 1 with state 1, and the other page at index 0 with state 0.
        PhotoItem moved = this.activity.pages.get(from);
        PhotoItem other = this.activity.pages.get(to);
        int state = moved.state;
        moved.state = other.state;
        other.state = state;
        Collections.swap(this.activity.pages, from, to);
        this.activity.pageAdapter.notifyItemMoved(from, to);
        this.saveOnClear = true;
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float previousElevation = (Float) tag;
            ViewCompat.setElevation(itemView, previousElevation);
        }

        // Removing the tag lets the next drag store a fresh original elevation in onChildDraw.
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        itemView.setTranslationX(0.0F);
        itemView.setTranslationY(0.0F);
        holder.itemView.setAlpha(1.0F);
        itemView = holder.itemView;
        ViewCompat.setElevation(itemView, 0.0F);
        // A draw that arrives right after the release skips the faded, raised look.
        this.skipNextDraw = true;
        this.activity.pageAdapter.notifyDataSetChanged();
        if (this.saveOnClear) {
            this.saveOnClear = false;
            // Update the pages and save the document on a background scheduler
            Completable update = this.activity.database.pageDao().buildPhotoResult(this.activity.pages);
            SaveRunnable saveRunnable = new SaveRunnable(this);
            Objects.requireNonNull(update);
            Completable completable = update.doOnComplete(saveRunnable);
            Scheduler scheduler = Schedulers.io();
            Objects.requireNonNull(scheduler, "scheduler is null");

            // Subscribes in the RxJava style: a NullPointerException passes through, fatal errors
            // are rethrown, and other errors go to RxJavaPlugins before being rethrown inside a
            // NullPointerException.
            try {
                completable.subscribeOn(scheduler).subscribe();
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
                NullPointerException wrapped = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                wrapped.initCause(e);
                throw wrapped;
            }
        }
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = holder.itemView;
        // The original elevation is stored only once per drag, so later frames do not overwrite it
        // with the raised value.
        if (isCurrentlyActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            float originalElevation = ViewCompat.getElevation(itemView);
            float maxElevation = 0.0F;
            int index = 0;

            for (int childCount = recyclerView.getChildCount(); index < childCount; ++index) {
                View child = recyclerView.getChildAt(index);
                if (child != itemView) {
                    float childElevation = ViewCompat.getElevation(child);
                    if (childElevation > maxElevation) {
                        maxElevation = childElevation;
                    }
                }
            }

            // For example, with other children at elevations 2 and 5, the dragged item gets 6.
            ViewCompat.setElevation(itemView, maxElevation + 1.0F);
            itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
        }

        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
        if (this.skipNextDraw) {
            this.skipNextDraw = false;
        } else {
            // While it is dragged, the item is drawn at 75% opacity with elevation 30.
            holder.itemView.setAlpha(0.75F);
            itemView = holder.itemView;
            ViewCompat.setElevation(itemView, 30.0F);
        }
    }
}
