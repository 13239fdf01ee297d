/*
 * Passes the tapped card's bind-time position to the signature adapter's listener, and does
 * nothing when none is set. The listener is read at tap time, so one set after binding still gets
 * the tap.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import app.actions.SignatureViewListener;

public final class SignatureClickListener implements View.OnClickListener {
    public final SignatureAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        SignatureAdapter.SignatureListener signatureListener = this.adapter.listener;
        if (signatureListener != null) {
            int i = this.position;
            signatureListener.onSignatureSelected(i);
        }
    }

    public SignatureClickListener(SignatureAdapter signatureAdapter, int i) {
        this.adapter = signatureAdapter;
        this.position = i;
    }

}
