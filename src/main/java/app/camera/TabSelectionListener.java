/*
 * Switches the camera activity between capture flows when a tab is selected, mapping tab positions
 * 0, 1, 2 and 3 to flowMode 0, 1, 3 and 4. The document and batch tabs show the capture button and
 * the initialized overlay. The ID and passport tabs hide both and show an example image instead.
 * Reselecting or unselecting a tab does nothing.
 */
package app.camera;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.camera.MainCameraViewActivity;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final MainCameraViewActivity activity;

    public TabSelectionListener(MainCameraViewActivity cameraViewActivity) {
        this.activity = cameraViewActivity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int i = tab.getPosition();
        // Tab positions and flowMode values differ from tab 2 onward, so code that reads flowMode
        // must use 3 and 4 for tabs 2 and 3.
        if (i == 0) {
            this.activity.flowMode = 0;
            this.activity.captureButton.setVisibility(View.VISIBLE);
            this.activity.exampleContainer.setVisibility(View.GONE);
            this.activity.cameraOverlay.initialize();
            this.activity.cameraOverlay.setVisibility(View.VISIBLE);
        }
        else if (i == 3) {
            this.activity.flowMode = 4;
            this.activity.captureButton.setVisibility(View.VISIBLE);
            this.activity.exampleContainer.setVisibility(View.GONE);
            this.activity.cameraOverlay.initialize();
            this.activity.cameraOverlay.setVisibility(View.VISIBLE);
            this.activity.textOverlay.setVisibility(View.GONE);
            // The batch branch returns early, so it skips onCaptureModeChanged and is the only
            // branch that shows cropMenuItem; positions above 3 change nothing.
            this.activity.cropMenuItem.setVisible(true);
            return;
        }
        else if (i == 1) {
            this.activity.flowMode = 1;
            this.activity.captureButton.setVisibility(View.INVISIBLE);
            ((ImageView) this.activity.exampleContainer.findViewById(R.id.exampleImage)).setImageResource(R.drawable.example_id);
            this.activity.exampleContainer.setVisibility(View.VISIBLE);
            this.activity.cameraOverlay.setIdCardMode();
            this.activity.cameraOverlay.setVisibility(View.GONE);
        }
        else if (i == 2) {
            this.activity.flowMode = 3;
            this.activity.captureButton.setVisibility(View.INVISIBLE);
            ((ImageView) this.activity.exampleContainer.findViewById(R.id.exampleImage)).setImageResource(R.drawable.example_passport);
            this.activity.exampleContainer.setVisibility(View.VISIBLE);
            this.activity.cameraOverlay.setPassportMode();
            this.activity.cameraOverlay.setVisibility(View.GONE);
        }
        else {
            return;
        }
        // Only tabs 0, 1 and 2 reach this point; they hide the text overlay and then tell the
        // activity that the mode changed.
        this.activity.textOverlay.setVisibility(View.GONE);
        this.activity.onCaptureModeChanged();
    }
}
