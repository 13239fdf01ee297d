/*
 * Click wrapper that forwards the click to the wrapped listener first and then calls b(1) on the
 * snackbar, so the wrapped action always runs before that call.
 */
package app.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarActionListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final Snackbar snackbar;

    public SnackbarActionListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
        snackbar.b(1);
    }
}
