/*
 * Color picker callback that stores the picked color on the selected overlay and shows it. Only
 * selectedColor is used; allColors is ignored.
 */
package app.actions;

import android.content.DialogInterface;

import app.overlay.geometry.PanelTransform;
import com.midarix.documentscanner.AddSignatureActivity;
import motion.entity.TextOverlay;

/**
 * Color picker's OK button: the chosen color is applied to the selected text and redrawn.
 */
public final class TextColorSelectedListener implements com.flask.colorpicker.builder.ColorPickerClickListener {
    public final AddSignatureActivity activity;

    public TextColorSelectedListener(AddSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        // With no text selected, the picked color is dropped and nothing is redrawn.
        TextOverlay textEntity = this.activity.getSelectedTextEntity();
        if (textEntity != null) {
            ((PanelTransform) textEntity.owner).meta.color = selectedColor;
            // The color lives on the owner's caption meta, so the text is rendered again and the
            // view invalidated before the change shows.
            textEntity.renderText(true);
            this.activity.motionView.invalidate();
        }
    }
}
