package app.actions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.R;

import java.util.Objects;

/**
 * Drag feedback for page items that lifts and dims the dragged view, resets it on release and can
 * save the pages afterwards.
 */
public final class PageSwipeCallback extends androidx.recyclerview.widget.l_2.g_2 {
    public boolean saveOnClear;
    /**
     * Set on reset so that the next draw call skips the dim and lift once.
     */
    public boolean skipNextDraw;
    public final DocumentActivity activity;

    public PageSwipeCallback(DocumentActivity activity) {
        super();
        this.activity = activity;
        this.saveOnClear = false;
    }

    @Override
    public final void a(RecyclerView.a0_2 holder) {
        View itemView = holder.a;
        // The earlier value is restored only if the draw path stored it as a Float, and the tag is
        // then cleared so the next drag stores a fresh one.
        Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float previousElevation = (Float) tag;
            q0.a0_2.i_2.s(itemView, previousElevation);
        }

        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        itemView.setTranslationX(0.0F);
        itemView.setTranslationY(0.0F);
        holder.a.setAlpha(1.0F);
        itemView = holder.a;
        q0.a0_2.i_2.s(itemView, 0.0F);
        this.skipNextDraw = true;
        this.activity.pageAdapter.d();
        // saveOnClear starts false here, and while it stays false a reset only refreshes the
        // adapter.
        if (this.saveOnClear) {
            // Update the pages and save the document on a background scheduler
            ee.a_2 update = this.activity.database.photoItemDao().updateAll(this.activity.pages);
            SaveRunnable saveRunnable = new SaveRunnable(this);
            Objects.requireNonNull(update);
            ne.c_2 completable = new ne.c_2(update, saveRunnable);
            ee.l_2 scheduler = ye.a_2.c;
            Objects.requireNonNull(scheduler, "scheduler is null");
            me.f_2 observer = new me.f_2();

            try {
                ne.d_2.a_2 task = new ne.d_2.a_2(observer, completable);
                je.b_2.i(observer, task);
                ge.c_2 disposable = scheduler.b(task);
                je.b_2.g(task.b, disposable);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                h7.h0_2.l(e);
                xe.a_2.b(e);
                NullPointerException wrapped = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                wrapped.initCause(e);
                throw wrapped;
            }
        }
    }

    @Override
    public final void d(RecyclerView recyclerView, RecyclerView.a0_2 holder, float dX, float dY, boolean isCurrentlyActive) {
        View itemView = holder.a;
        // The original value is stored once per drag, only while the user is actively moving the
        // item and nothing is stored yet.
        if (isCurrentlyActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            float originalElevation = q0.a0_2.i_2.i(itemView);
            float maxElevation = 0.0F;
            int index = 0;

            for (int childCount = recyclerView.getChildCount(); index < childCount; ++index) {
                View child = recyclerView.getChildAt(index);
                if (child != itemView) {
                    float childElevation = q0.a0_2.i_2.i(child);
                    if (childElevation > maxElevation) {
                        maxElevation = childElevation;
                    }
                }
            }

            // The item sits one above its highest sibling, so siblings at 2 and 4 give 5.
            q0.a0_2.i_2.s(itemView, maxElevation + 1.0F);
            itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
        }

        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
        // Right after a reset, this one draw leaves alpha and the lift value untouched.
        if (this.skipNextDraw) {
            this.skipNextDraw = false;
        } else {
            holder.a.setAlpha(0.75F);
            itemView = holder.a;
            q0.a0_2.i_2.s(itemView, 30.0F);
        }
    }
}
