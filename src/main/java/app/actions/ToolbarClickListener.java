package app.actions;

import android.content.Intent;
import android.view.View;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.ui.camera.CameraActivity;
import com.midarix.documentscanner.ui.camera.CameraViewModel;
import com.midarix.documentscanner.ui.move.MovePageActivity;

import app.camera.SaveBatchBitmapPages;

import app.document.Document;

import binding.ActivityCameraBinding;

import java.util.ArrayList;

public final class ToolbarClickListener implements View.OnClickListener {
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
                if (pages != null && pages.size() > 0) {
                    Document doc = ctx.document;
                    r2.s_2.f(doc, "document");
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
                CameraActivity.Companion companion = CameraActivity.companion;
                r2.s_2.f(cameraActivity, "this$0");
                ActivityCameraBinding camBinding = cameraActivity.binding;
                if (camBinding == null) {
                    r2.s_2.j("binding");
                    throw null;
                } else {
                    camBinding.progressOverlay.setVisibility(View.VISIBLE);
                    CameraViewModel viewModel = cameraActivity.getViewModel();
                    SaveBatchBitmapPages sb = new SaveBatchBitmapPages(viewModel, null);
                    androidx.activity.i_2.i(androidx.activity.j_2.e(viewModel), viewModel.saveExceptionHandler, sb, 2);
                    return;
                }
        }
    }
}
