/*
 * Switches the camera screen between capture modes when a tab is selected. Each of the four tab
 * positions sets a page type in the view model and shows or hides the capture controls, example
 * layout and mode selector to match. Positions 0 to 2 then hide the hint view and toggle capture
 * hints. Position 3 instead shows the crop menu item and returns early. Reselection and
 * unselection do nothing.
 */
package app.camera;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.camera.CameraActivity;

import kotlin.jvm.internal.Intrinsics;
import com.midarix.documentscanner.databinding.CameraActivityBinding;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final CameraActivity activity;

    public TabSelectedListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        Intrinsics.checkNotNullParameter(tab, "tab");

        int position = tab.getPosition();
        CameraActivityBinding binding = this.activity.binding;

        // Tab position and page type differ from position 2 on: position 2 sets page type 3 and
        // position 3 sets page type 4, so page type 2 is never set here.
        switch (position) {
            case 0:
                activity.getViewModel().setPageType(0);
                binding.captureControls.setVisibility(View.VISIBLE);
                binding.controlsContainer.setVisibility(View.VISIBLE);
                binding.exampleLayout.setVisibility(View.GONE);
                binding.modeSelector.initialize();
                binding.modeSelector.setVisibility(View.VISIBLE);
                break;
            // The ID and passport tabs hide the capture controls with INVISIBLE rather than GONE.
            // This keeps their layout space, so surrounding views do not shift, while an example
            // image shows what to photograph.
            case 1:
                activity.getViewModel().setPageType(1);
                binding.captureControls.setVisibility(View.INVISIBLE);
                binding.controlsContainer.setVisibility(View.INVISIBLE);
                binding.exampleImage.setImageResource(R.drawable.example_id);
                binding.exampleLayout.setVisibility(View.VISIBLE);
                binding.modeSelector.setIdCardMode(); // Show ID mode UI
                binding.modeSelector.setVisibility(View.GONE);
                break;
            case 2:
                activity.getViewModel().setPageType(3);
                binding.captureControls.setVisibility(View.INVISIBLE);
                binding.controlsContainer.setVisibility(View.INVISIBLE);
                binding.exampleImage.setImageResource(R.drawable.example_passport);
                binding.exampleLayout.setVisibility(View.VISIBLE);
                binding.modeSelector.setPassportMode();
                binding.modeSelector.setVisibility(View.GONE);
                break;
            // Page type 4 is the value for which CameraButtonClickListener passes true to the
            // image picker and CameraEventListener keeps the bottom sheet open after a capture.
            case 3:
                activity.getViewModel().setPageType(4);
                binding.captureControls.setVisibility(View.VISIBLE);
                binding.controlsContainer.setVisibility(View.VISIBLE);
                binding.exampleLayout.setVisibility(View.GONE);
                binding.modeSelector.initialize(); // Show generic mode UI for scan mode
                binding.modeSelector.setVisibility(View.VISIBLE);
                binding.hintView.setVisibility(View.GONE);

                activity.cropMenuItem.setVisible(true);
                // Returning here skips the shared steps below, so this mode hides the hint view
                // itself and never calls toggleCaptureHints.
                return;
            // Any position above 3 changes nothing.
            default:
                return;
        }

        // Reached only from positions 0, 1 and 2, after their break.
        binding.hintView.setVisibility(View.GONE);
        activity.toggleCaptureHints();
    }
}
