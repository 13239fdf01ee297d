package app.actions;

import android.view.View;

import app.overlay.geometry.Caption;
import app.overlay.geometry.PanelTransform;
import com.midarix.documentscanner.AddSignatureActivity;
import motion.entity.TextOverlay;

/**
 * Makes the selected text overlay smaller by one step, down to a minimum size. Sizes are fractions of the canvas width.
 */
public final class TextSizeDecreaseListener implements View.OnClickListener {
    public static final float STEP = 0.008f;
    public static final float MIN_SIZE = 0.01f;
    public final AddSignatureActivity activity;

    public TextSizeDecreaseListener(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TextOverlay selected = activity.getSelectedTextEntity();
        if (selected != null) {
            Caption caption = ((PanelTransform) selected.owner).meta;
            // Never below the smallest size.
            if (caption.textSize - STEP >= MIN_SIZE) {
                caption.textSize -= STEP;
            }
            selected.renderText(true);
            activity.motionView.invalidate();
        }
    }
}
