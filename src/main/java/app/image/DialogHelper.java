package app.image;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.b_2;

public final class DialogHelper {

    /**
     * The dialog is already shown when it is returned. Texts and listeners for both buttons are
     * passed through as given, null included.
     */
    public static b_2 showAlertDialog(Context context, String message, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        b_2.a_2 builder;
        (builder = new b_2.a_2(context)).a.d = "";
        AlertController.b_2 params;
        (params = builder.a).k = false;
        params.f = message;
        params.g = positiveText;
        params.h = positiveListener;
        params.i = negativeText;
        params.j = negativeListener;
        b_2 dialog = builder.a();
        dialog.show();
        return dialog;
    }

}
