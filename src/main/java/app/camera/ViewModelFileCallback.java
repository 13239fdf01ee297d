package app.camera;

import com.otaliastudios.cameraview.FileCallback;
import com.midarix.documentscanner.ui.camera.CameraViewModel;

import java.io.File;

/**
 * Launches the batch save job for the captured file in the view model's scope.
 */
public final class ViewModelFileCallback implements FileCallback {
    public final CameraViewModel viewModel;

    public ViewModelFileCallback(CameraViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onFileReady(File file) {
        CameraViewModel cameraViewModel = this.viewModel;
        androidx.activity.i_2.i(androidx.activity.j_2.e(cameraViewModel), cameraViewModel.saveExceptionHandler, new SaveBatchBitmapJob(cameraViewModel, file, null), 2);
    }
}
