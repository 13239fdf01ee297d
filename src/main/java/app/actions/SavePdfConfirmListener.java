package app.actions;

import app.dialog.ConfirmDialogFragment;
import com.midarix.documentscanner.DocumentActivity;

/**
 * Confirm listener of the "save as PDF" dialog: exports every page of the document to the shared
 * Documents folder.
 */
public final class SavePdfConfirmListener implements ConfirmDialogFragment.ConfirmListener {
    public final DocumentActivity activity;
    public final ConfirmDialogFragment dialog;

    public SavePdfConfirmListener(DocumentActivity activity, ConfirmDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        activity.exportPdf(activity.pages, false, false);
        dialog.dismiss();
    }
}
