/*
 * Click listener that opens the signature screen's text editor through showTextEditor, whichever
 * view was clicked.
 */
package app.actions;

import android.view.View;

import com.midarix.documentscanner.AddSignatureActivity;

public final class EditTextClickListener implements View.OnClickListener {
    public final AddSignatureActivity activity;

    public EditTextClickListener(AddSignatureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.showTextEditor();
    }
}
