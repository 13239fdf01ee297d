/*
 * Button handler that grows the selected text overlay's caption size and redraws it. It uses the
 * same step value as the decrease listener.
 */
package app.actions;

import android.view.View;

import app.overlay.geometry.Caption;
import app.overlay.geometry.PanelTransform;
import com.midarix.documentscanner.AddSignatureActivity;
import motion.entity.TextOverlay;

/**
 * Makes the selected text overlay larger by one step. Sizes are fractions of the canvas width.
 */
public final class TextSizeIncreaseListener implements View.OnClickListener {
    public static final float STEP = 0.008f;
    public final AddSignatureActivity activity;

    public TextSizeIncreaseListener(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // No selected text means the tap does nothing.
        TextOverlay selected = activity.getSelectedTextEntity();
        if (selected != null) {
            Caption caption = ((PanelTransform) selected.owner).meta;
            // Example: a size of 0.05 of the canvas width becomes 0.058.
            caption.textSize += STEP;
            // The new size only shows after renderText(true) and the invalidate that follows.
            selected.renderText(true);
            activity.motionView.invalidate();
        }
    }
}
