package app.actions;

import android.content.DialogInterface;

/**
 * Color picker's cancel button: it does nothing, and the dialog closes.
 */
public final class ColorDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
