/*
 * A no-op click listener; Snackbar shows an action button only when it is given a listener.
 */
package com.midarix.documentscanner;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
    }
}
