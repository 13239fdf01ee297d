/*
 * Routes one click to one of three activity behaviours, chosen by an integer fixed at
 * construction. Id 0 asks a DocumentActivity to confirm deleting its selected pages. Id 1 returns
 * a CameraActivity from its preview panel to capture mode. Any other id starts InappActivity from
 * a SettingsActivity. The held activity must be the type its id expects, because each branch casts
 * it without checking.
 */
package app.actions;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.ui.camera.CameraActivity;
import com.midarix.documentscanner.ui.inapp.InappActivity;
import com.midarix.documentscanner.ui.settings.SettingsActivity;

import app.dialog.ConfirmDialogFragment;

import com.midarix.documentscanner.databinding.CameraActivityBinding;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 and 1 have their own branches, and every other value falls
     * to the settings branch.
     */
    public final int actionId;
    public final AppCompatActivity activity;

    public ActionClickListener(AppCompatActivity activity, int i_1) {
        this.actionId = i_1;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i_3 = this.actionId;
        AppCompatActivity activityCast = this.activity;
        switch (i_3) {
            case 0:
                DocumentActivity ctx = (DocumentActivity) activityCast;
                ArrayList pages = ctx.pageAdapter.selectedPages;
                // A null or empty selection shows the select-page advice instead of the dialog.
                if (pages != null && pages.size() > 0) {
                    ActionMode action_mode = ctx.actionMode;
                    ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                    dialog.title = ctx.getString(R.string.delete);
                    dialog.description = ctx.getString(R.string.dialog_delete_pages_info);
                    DeletePagesConfirmListener confirmListener = new DeletePagesConfirmListener(ctx, action_mode, dialog);
                    dialog.listener = confirmListener;
                    dialog.show(ctx.getSupportFragmentManager(), null);
                    return;
                }
                ctx.showSelectPageAdvice();
                return;
            case 1:
                CameraActivity ctx2 = (CameraActivity) activityCast;
                CameraActivityBinding bind = ctx2.binding;
                // Reading binding before it is set throws Kotlin's uninitialized-property
                // exception; that call never returns, so the throw null after it is never reached.
                if (bind == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                bind.previewPanel.setVisibility(View.GONE);
                bind.captureButton.setVisibility(View.VISIBLE);
                bind.galleryButton.setVisibility(View.VISIBLE);
                bind.backButton.setVisibility(View.VISIBLE);
                // The card frame is shown again only when the view model's pageType is 1; other
                // page types leave it as it was.
                if (ctx2.getViewModel().pageType == 1) {
                    bind.cardFrame.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                // Default branch, reached for any id other than 0 or 1.
                SettingsActivity ctx3 = (SettingsActivity) activityCast;
                ctx3.startActivity(new Intent(ctx3, InappActivity.class));
                return;
        }
    }
}
