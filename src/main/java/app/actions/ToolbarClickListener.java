/*
 * Click handler whose branch is fixed by an integer at construction. Id 0 sends a
 * DocumentActivity's selected pages to MovePageActivity. Any other id starts saving a
 * CameraActivity's page batch in a coroutine. Both branches cast the held BaseActivity without
 * checking, so the id and the activity type must match.
 */
package app.actions;

import android.content.Intent;
import android.view.View;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.ui.camera.CameraActivity;
import com.midarix.documentscanner.ui.camera.CameraViewModel;
import com.midarix.documentscanner.ui.move.MovePageActivity;

import app.camera.SaveBatchBitmapPagesKt;

import app.document.Document;

import com.midarix.documentscanner.databinding.CameraActivityBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;

public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * 0 is the move-pages branch; every other value is the camera save branch.
     */
    public final int actionId;
    public final BaseActivity activity;

    public ToolbarClickListener(BaseActivity activity, int i) {
        this.actionId = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i_2 = this.actionId;
        BaseActivity baseActivity = this.activity;
        switch (i_2) {
            case 0:
                DocumentActivity ctx = (DocumentActivity) baseActivity;
                ArrayList pages = ctx.pageAdapter.selectedPages;
                // The Intent carries the document under the extra key document and the selected
                // list under bitmapPagesList. A null or empty selection shows the select-page
                // advice instead.
                if (pages != null && pages.size() > 0) {
                    Document doc = ctx.document;
                    Intent intent = new Intent(ctx, MovePageActivity.class);
                    intent.putExtra("document", doc);
                    intent.putExtra("bitmapPagesList", pages);
                    ctx.startActivity(intent);
                    return;
                }
                ctx.showSelectPageAdvice();
                return;
            default:
                CameraActivity cameraActivity = (CameraActivity) baseActivity;
                CameraActivityBinding camBinding = cameraActivity.binding;
                // An unset binding throws Kotlin's uninitialized-property exception; that call
                // never returns, so the throw null is never reached.
                if (camBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else {
                    // The progress overlay is made visible before the save starts; this listener
                    // does not hide it again.
                    camBinding.progressOverlay.setVisibility(View.VISIBLE);
                    CameraViewModel viewModel = cameraActivity.getViewModel();
                    // Launches saveBatchBitmapPages in the view model's coroutine scope, with
                    // saveExceptionHandler as the coroutine context. The job is cancelled if the
                    // view model is cleared, and the click returns at once while the save runs.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), viewModel.saveExceptionHandler,
                            kotlinx.coroutines.CoroutineStart.DEFAULT,
                            (scope, continuation) -> SaveBatchBitmapPagesKt.saveBatchBitmapPages(viewModel, continuation));
                    return;
                }
        }
    }
}
