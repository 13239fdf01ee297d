/*
 * Sets the selected text overlay's caption to today's date and redraws it; nothing happens when no
 * text overlay is selected.
 */
package app.actions;

import android.view.View;

import app.overlay.geometry.PanelTransform;
import com.midarix.documentscanner.AddSignatureActivity;
import motion.entity.TextOverlay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateStampClickListener implements View.OnClickListener {
    public final AddSignatureActivity activity;

    public DateStampClickListener(AddSignatureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        TextOverlay selectedEntity = this.activity.getSelectedTextEntity();
        if (selectedEntity != null) {
            PanelTransform caption = ((PanelTransform) selectedEntity.owner);
            Date currentDate = Calendar.getInstance().getTime();
            // Day, month and four-digit year, in the device's default locale and time zone, read
            // at the moment of the click.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String dateString = dateFormat.format(currentDate);
            caption.title = dateString;
            // The text is re-rendered before invalidate, so the redraw shows the new caption.
            selectedEntity.renderText(true);
            this.activity.motionView.invalidate();
        }
    }
}
