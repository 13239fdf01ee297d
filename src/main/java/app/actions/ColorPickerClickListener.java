package app.actions;

import android.view.View;

import androidx.appcompat.app.AlertController;

import app.overlay.geometry.PanelTransform;
import com.midarix.documentscanner.AddSignatureActivity;
import com.midarix.documentscanner.R;
import motion.entity.OverlayItem;

/**
 * Opens a color picker for the selected text overlay and does nothing when no text is selected.
 */
public final class ColorPickerClickListener implements View.OnClickListener {
    public final AddSignatureActivity activity;

    public ColorPickerClickListener(AddSignatureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        OverlayItem selectedEntity = this.activity.getSelectedTextEntity();
        if (selectedEntity != null) {
            // meta.count holds the text color, which StickerLoadConsumer fills from the saved
            // entity's color.
            int currentColor = ((PanelTransform) selectedEntity.owner).meta.count;
            v3.d_2 dialogBuilder = new v3.d_2(this.activity);
            dialogBuilder.a.b(R.string.select_color);
            dialogBuilder.e(currentColor);
            w3.c_2 renderer = h7.x_2.a(1);
            dialogBuilder.c.setRenderer(renderer);
            dialogBuilder.c.setDensity(8);
            // TextColorSelectedListener handles the chosen color, and cancelling only runs
            // ColorDialogCancelListener.
            dialogBuilder.f(new TextColorSelectedListener(this.activity));
            ColorDialogCancelListener cancelListener = new ColorDialogCancelListener();
            // Cancel button of the underlying alert dialog
            androidx.appcompat.app.b_2.a_2 alertBuilder = dialogBuilder.a;
            AlertController.b_2 alertParams = alertBuilder.a;
            alertParams.i = alertParams.a.getText(R.string.cancel);
            alertBuilder.a.j = cancelListener;
            dialogBuilder.a().show();
        }
    }
}
