package app.actions;

import android.view.View;

import com.midarix.documentscanner.DocumentActivity;

/**
 * Any click on the bound view renames the current document; the view itself is ignored.
 */
public final class ToolbarClickListener2 implements View.OnClickListener {
    public final DocumentActivity activity;

    public ToolbarClickListener2(DocumentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.renameDocument();
    }
}
