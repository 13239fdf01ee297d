/*
 * Builds a non-cancelable alert dialog with an empty title, a message and two buttons, shows it at
 * once and returns it so the caller can dismiss it later. Because back presses and outside taps
 * cannot close it, only the buttons do.
 */
package app.image;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogHelper {

    public static AlertDialog showAlertDialog(Context context, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
        dialog.show();
        return dialog;
    }

}
