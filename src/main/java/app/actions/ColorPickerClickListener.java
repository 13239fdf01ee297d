/*
 * Opens a color-wheel dialog for the text overlay selected in the signature screen, starting from
 * that overlay's current color. OK hands the choice to TextColorSelectedListener, and Cancel goes
 * to ColorDialogCancelListener.
 */
package app.actions;

import android.view.View;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import app.overlay.geometry.PanelTransform;
import com.midarix.documentscanner.AddSignatureActivity;
import com.midarix.documentscanner.R;
import motion.entity.OverlayItem;

public final class ColorPickerClickListener implements View.OnClickListener {
    /**
     * Screen whose selected text overlay is read on each click.
     */
    public final AddSignatureActivity activity;

    public ColorPickerClickListener(AddSignatureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        OverlayItem selectedEntity = this.activity.getSelectedTextEntity();
        // With no text overlay selected, the click does nothing.
        if (selectedEntity != null) {
            // meta.color holds the text color, which StickerLoadConsumer fills from the saved
            // entity's color.
            int currentColor = ((PanelTransform) selectedEntity.owner).meta.color;
            ColorPickerDialogBuilder dialogBuilder = ColorPickerDialogBuilder.with(this.activity)
                    .setTitle(R.string.select_color)
                    .initialColor(currentColor)
                    .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                    .density(8);
            dialogBuilder.setPositiveButton(R.string.ok, new TextColorSelectedListener(this.activity));
            ColorDialogCancelListener cancelListener = new ColorDialogCancelListener();
            // Cancel button of the underlying alert dialog
            dialogBuilder.setNegativeButton(R.string.cancel, cancelListener);
            // Both buttons are added to the builder before build(), so the dialog that is shown
            // includes them.
            dialogBuilder.build().show();
        }
    }
}
