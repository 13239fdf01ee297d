package app.actions;

import adapters.SignatureAdapter;
import com.midarix.documentscanner.AddSignatureActivity;

/**
 * Tap on a saved signature in the annotate screen's strip: adds that signature to the page as an
 * image overlay, within the screen's overlay limit.
 */
public final class SignatureListenerAdapter implements SignatureAdapter.SignatureListener {
    public final AddSignatureActivity activity;

    public SignatureListenerAdapter(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSignatureSelected(int position) {
        if (activity.motionView.getNumberOfEntities() >= 11) {
            activity.showEntityLimitError();
            return;
        }
        String path = activity.signatures.get(position).getPath(activity);
        activity.motionView.post(new BitmapLoadTask(activity, path));
    }
}
