package app.actions;

import android.app.Activity;
import android.content.Intent;

import adapters.SignatureAdapter;
import com.midarix.documentscanner.SignatureViewActivity;

/**
 * Sign mode of the signature gallery: a tap returns the chosen signature to the caller
 * ("signature_path", the key the annotate screen reads) with RESULT_OK and closes the gallery.
 */
public final class SignatureViewListener implements SignatureAdapter.SignatureListener {
    public final SignatureViewActivity activity;

    public SignatureViewListener(SignatureViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSignatureSelected(int i) {
        Intent intent = new Intent();
        // Reads the activity's own list, which must be in the adapter's order.
        intent.putExtra("signature_path", activity.signatures.get(i).getPath(activity.getApplicationContext()));
        // The caller receives signature_path.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
