/*
 * One observer class serving two screens, chosen by id. Id 0 treats the value as a page name and
 * sets the edit-page title from it. Any other id treats the value as a document list for the main
 * screen: it refreshes the adapter and toggles an empty-state view.
 */
package app.editpage;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.lifecycle.Observer;

import adapters.DocumentAdapter;
import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.edit.EditPageActivity;
import com.midarix.documentscanner.ui.main.MainActivity;

import java.util.List;

public final class EditPageObserver implements Observer<Object> {
    public final int id;
    public final BaseActivity activity;

    public EditPageObserver(BaseActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object object) {
        // The id must match the activity type: id 0 needs an EditPageActivity and any other id a
        // MainActivity, otherwise the cast throws ClassCastException.
        switch (id) {
            case 0: {
                EditPageActivity editPageActivity = (EditPageActivity) activity;
                String name = (String) object;
                // Fall back to the default title when the page has no name
                editPageActivity.setTitle(name == null || name.length() == 0
                        ? editPageActivity.getString(R.string.editpage_name)
                        : name);
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) activity;
                List list = (List) object;
                // items takes the new list itself, while allItems is cleared and refilled so it
                // holds a separate copy of the same elements.
                DocumentAdapter documentAdapter = mainActivity.adapter;
                documentAdapter.items = list;
                documentAdapter.allItems.clear();
                documentAdapter.allItems.addAll(list);
                mainActivity.adapter.notifyDataSetChanged();
                if (list.isEmpty()) {
                    // 0 is View.VISIBLE and 8 below is View.GONE.
                    mainActivity.binding.emptyView.setVisibility(0);
                    // Pulse the empty-state icon while there are no documents
                    Animation scaleAnimation = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f, 1, 1.0f, 1, 1.0f);
                    scaleAnimation.setStartOffset(200L);
                    scaleAnimation.setDuration(600L);
                    scaleAnimation.setInterpolator(new DecelerateInterpolator());
                    // Repeat mode 2 is REVERSE and count -1 is INFINITE, so the icon keeps growing
                    // and shrinking until clearAnimation is called below.
                    scaleAnimation.setRepeatMode(2);
                    scaleAnimation.setRepeatCount(-1);
                    mainActivity.binding.emptyIcon.startAnimation(scaleAnimation);
                } else {
                    mainActivity.binding.emptyView.setVisibility(8);
                    mainActivity.binding.emptyIcon.clearAnimation();
                }
                return;
            }
        }
    }
}
