package app.actions;

import com.midarix.documentscanner.AddSignatureActivity;

import io.reactivex.functions.Function;

/**
 * Save step of the annotate screen: renders the page with its overlays (the signed image); runs on
 * the main thread because it draws the view's entities.
 */
public final class SignedImageGetter implements Function<Object, Object> {
    public final AddSignatureActivity activity;

    public SignedImageGetter(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object file) {
        return activity.motionView.getSignedImage();
    }
}
