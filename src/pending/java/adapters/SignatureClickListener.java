package adapters;

import android.content.Intent;
import android.view.View;

import app.actions.SignatureViewListener;

/**
 * Click handler for one signature row; the position is fixed when the row is bound.
 */
public final class SignatureClickListener implements View.OnClickListener {
    public final SignatureAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        SignatureAdapter.SignatureListener signatureListener = this.adapter.listener;
        if (signatureListener != null) {
            int i = this.position;
            // Any other SignatureListener implementation throws ClassCastException here.
            SignatureViewListener signatureViewListener = (SignatureViewListener) signatureListener;
            Intent intent = new Intent();
            // Reads the activity's own list, which must be in the adapter's order.
            intent.putExtra("signature_loc", signatureViewListener.activity.signatures.get(i).getLocation(signatureViewListener.activity.getApplicationContext()));
            // -1 is Activity.RESULT_OK; the caller receives signature_loc.
            signatureViewListener.activity.setResult(-1, intent);
            signatureViewListener.activity.finish();
        }
    }

    public SignatureClickListener(SignatureAdapter signatureAdapter, int i) {
        this.adapter = signatureAdapter;
        this.position = i;
    }

}
