/*
 * Hands each file the camera writes to CameraViewModel by launching SaveBatchBitmapJob in the view
 * model's scope. The job is therefore cancelled when the view model is cleared, and its failures
 * go to saveExceptionHandler.
 */
package app.camera;

import com.otaliastudios.cameraview.FileCallback;
import com.midarix.documentscanner.ui.camera.CameraViewModel;

import androidx.lifecycle.ViewModelKt;

import java.io.File;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
        // CoroutineStart.DEFAULT schedules the job right away instead of waiting for a start call.
        BuildersKt.launch(ViewModelKt.getViewModelScope(cameraViewModel), cameraViewModel.saveExceptionHandler, CoroutineStart.DEFAULT,
                (scope, continuation) -> SaveBatchBitmapJobKt.SaveBatchBitmapJob(cameraViewModel, file, continuation));
    }
}
