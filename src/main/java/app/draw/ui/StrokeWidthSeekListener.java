/*
 * Seek bar listener that applies the progress as both the drawing stroke width and the preview
 * circle radius, so progress 12 gives width 12 and radius 12. It reacts whether or not the user
 * made the change; starting and stopping tracking do nothing.
 */
package app.draw.ui;

import android.widget.SeekBar;

import com.brinevo.drawview.DrawView;

import com.midarix.documentscanner.databinding.ActivityDrawBinding;

public final class StrokeWidthSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ActivityDrawBinding binding;

    @Override
    public final void onProgressChanged(SeekBar it, int progress, boolean fromUser) {
        DrawView drawView = binding.drawView;
        float width = progress;
        drawView.setStrokeWidth(width);
        binding.widthCircle.setCircleRadius(width);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar it) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }


    public StrokeWidthSeekListener(ActivityDrawBinding binding) {
        this.binding = binding;
    }

}
