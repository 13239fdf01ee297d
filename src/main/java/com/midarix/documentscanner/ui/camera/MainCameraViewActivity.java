/*
 * Runs the camera capture screen. It wires a CameraView with a CameraOverlay frame, a capture
 * button with press animations, a tab bar for choosing the capture mode and a done button, handing
 * each event to listener classes that receive this activity. The options menu cycles the flash
 * through four states and toggles auto-crop, reporting each change with a toast near the tab bar.
 * flowMode decides back navigation: when it is 2, or 4 with captured pages, leaving asks for
 * confirmation and then deletes captured files on an IO thread. When a retake is requested,
 * onCreate reads the page to replace and sets flowMode to 1 or 2.
 */
package com.midarix.documentscanner.ui.camera;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.camera.CameraCaptureListener;
import app.camera.MainCameraCaptureClickListener;
import app.camera.ClearCaptureFilesAction;
import app.camera.DeleteCaptureFilesAction;
import app.camera.PressAnimationListener;
import app.camera.SaveClickListener;
import app.camera.TabSelectionListener;
import app.dialog.ConfirmDialogFragment;
import app.document.Document;
import app.document.PhotoItem;

import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;
import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.CameraOverlay;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainCameraViewActivity extends BaseActivity {
    public static final int initialMode = 0;

    public CameraView cameraView;
    public CameraOverlay cameraOverlay;
    public TextView textOverlay;
    public TabLayout tabLayout;
    public ImageButton captureButton;
    public ObjectAnimator shrinkAnimator, growAnimator;
    public ProgressBar progressBar;
    public CardView exampleContainer;
    public LinearLayout doneContainer;
    public ConstraintLayout tabContainer;
    public ImageView previewImage;
    public TextView previewNumber;
    public List<PhotoItem> pages;
    public PhotoItem currentPage;
    public MenuItem cropMenuItem;
    public Document pageProcessor;
    public AppDatabase database;
    public View flashButton;
    public boolean autoCrop = true;
    /**
     * Values used here: 0 by default, 2 when retaking in Mode.RETAKE_ID_BACK, 1 for a retake in
     * any other mode. 4 is only checked, together with pages.
     */
    public int flowMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_camera_view);

        database = AppDatabase.getDatabase(getApplicationContext());

        cameraView = findViewById(R.id.cameraView);
        // Binding CameraView to this activity's lifecycle lets it open and close the camera as the
        // activity resumes and pauses.
        cameraView.setLifecycleOwner(this);
        cameraView.setPlaySounds(false);
        cameraView.addCameraListener(new CameraCaptureListener(this));
        cameraOverlay = findViewById(R.id.cameraOverlay);
        textOverlay = findViewById(R.id.textOverlay);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        captureButton = (ImageButton) findViewById(R.id.capture_button);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        exampleContainer = (CardView) findViewById(R.id.exampleContainer);
        doneContainer = (LinearLayout) findViewById(R.id.doneContainer);
        previewImage = (ImageView) findViewById(R.id.previewImage);
        previewNumber = (TextView) findViewById(R.id.previewNumber);

        tabContainer = (ConstraintLayout) findViewById(R.id.tab_container);

        captureButton.setOnClickListener(new MainCameraCaptureClickListener(this));
        captureButton.setOnTouchListener(new PressAnimationListener(this));

        // Press feedback: shrink to 82% with a decelerating ease over 200 ms, then grow back to
        // full size with an overshoot of tension 6, so the button briefly bounces past its normal
        // size.
        shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(
                captureButton,
                PropertyValuesHolder.ofFloat("scaleX", 0.82f),
                PropertyValuesHolder.ofFloat("scaleY", 0.82f));
        shrinkAnimator.setInterpolator(new DecelerateInterpolator());
        shrinkAnimator.setDuration(200);

        growAnimator = ObjectAnimator.ofPropertyValuesHolder(
                captureButton,
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f));
        growAnimator.setInterpolator(new OvershootInterpolator(6));
        growAnimator.setDuration(200);

        // Once the screen is laid out, the tab bar gets its mode listener.
        captureButton.post(() -> tabLayout.addOnTabSelectedListener(new TabSelectionListener(this)));

        doneContainer.setOnClickListener(new SaveClickListener(this));

        if (isRetakingId()) {
            // The page to replace arrives as a Serializable extra under "bitmappage". The cast
            // throws ClassCastException if another type was stored there.
            currentPage = (PhotoItem) getIntent().getSerializableExtra("bitmappage");
            if (mode == Mode.RETAKE_ID_BACK) {
                flowMode = 2;
            } else {
                flowMode = 1;
            }
        }
    }

    /**
     * Static helper that takes the activity explicitly and makes both the done container and the
     * capture button clickable again.
     */
    public static void enableCaptureButtons(MainCameraViewActivity activity) {
        activity.doneContainer.setClickable(true);
        activity.captureButton.setClickable(true);
    }

    /**
     * cropMenuItem is assigned only in the runnable posted by onCreateOptionsMenu, so calling this
     * before that runnable has run throws NullPointerException.
     */
    public final void hidePreview() {
        doneContainer.setVisibility(View.GONE);
        cropMenuItem.setVisible(false);
    }

    /** The name TabSelectionListener calls hidePreview by. */
    public final void onCaptureModeChanged() {
        hidePreview();
    }

    public void onStartButtonPressed(View view) {
        exampleContainer.setVisibility(View.GONE);
        captureButton.setVisibility(View.VISIBLE);
        cameraOverlay.setVisibility(View.VISIBLE);
        // The text overlay appears only when flowMode is 1; other flows show just the frame and
        // the button.
        if (flowMode == 1) {
            textOverlay.setVisibility(View.VISIBLE);
        }
    }

    public final void showToast(int stringResId) {
        // With top gravity, the y offset is measured from the top of the screen, so using the tab
        // container's top places the toast at the tab bar's height.
        int topPosition = tabContainer.getTop();
        Toast toast = Toast.makeText(this, stringResId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, topPosition);
        toast.show();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_flash:
                // The tag tracks the flash state: 1 off, 2 on, 3 auto, 4 torch. Each tap advances
                // to the next state, and 4 or any other value falls back to off. Unboxing requires
                // the tag that onCreateOptionsMenu's runnable sets first.
                int tag = (int) flashButton.getTag();
                if (tag == 1) {
                    cameraView.setFlash(Flash.ON);
                    flashButton.setTag(2);
                    item.setIcon(R.drawable.ic_flash_on_24);
                    showToast(R.string.flash_on);
                } else if (tag == 2) {
                    cameraView.setFlash(Flash.AUTO);
                    flashButton.setTag(3);
                    item.setIcon(R.drawable.ic_flash_auto_24);
                    showToast(R.string.flash_auto);
                } else if (tag == 3) {
                    cameraView.setFlash(Flash.TORCH);
                    flashButton.setTag(4);
                    item.setIcon(R.drawable.ic_flash_torch_24);
                    showToast(R.string.torch_on);
                } else {
                    cameraView.setFlash(Flash.OFF);
                    flashButton.setTag(1);
                    item.setIcon(R.drawable.ic_flash_off_24);
                    showToast(R.string.flash_off);
                }
                return true;
            case R.id.action_enable_crop:
                if (autoCrop) {
                    autoCrop = false;
                    item.setIcon(R.drawable.ic_crop_off_24);
                    showToast(R.string.autocrop_off);
                } else {
                    autoCrop = true;
                    item.setIcon(R.drawable.ic_crop_24);
                    showToast(R.string.autocrop_on);
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showDiscardDialog(String title) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.title = title;
        dialog.description = getString(R.string.dialog_discard_id_info);
        dialog.listener = new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (flowMode == 2) {
                    Context context = getApplicationContext();
                    // For flowMode 2, the current mode is emitted once to ClearCaptureFilesAction;
                    // for flowMode 4, each page is emitted separately to DeleteCaptureFilesAction.
                    // subscribeOn runs both on the IO scheduler so file work stays off the main
                    // thread.
                    Observable.just((Object) mode).subscribeOn(Schedulers.io())
                            .subscribe(new ClearCaptureFilesAction(MainCameraViewActivity.this, context));
                } else if (flowMode == 4) {
                    Context context = getApplicationContext();
                    // Casting through List<?> turns List<PhotoItem> into List<Object> for
                    // fromIterable; this is an unchecked cast.
                    Observable.fromIterable((List<Object>) (List<?>) pages).subscribeOn(Schedulers.io())
                            .subscribe(new DeleteCaptureFilesAction(context));
                }
                // Calls the superclass directly so this class's onBackPressed checks are skipped
                // and the dialog does not reopen.
                MainCameraViewActivity.super.onBackPressed();
                dialog.dismiss();
            }
        };
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public final void onBackPressed() {
        // Confirmation is required only when flowMode is 2, or when it is 4 with at least one
        // page. A null or empty pages list falls through to a plain exit.
        if (flowMode == 2 ||
                (flowMode == 4 && pages != null && pages.size() > 0)) {
            // A retake exits at once without asking and without deleting anything.
            if (isRetakingId()) {
                super.onBackPressed();
                finish();
            } else {
                String message = null;
                if (flowMode == 2) {
                    message = getString(R.string.dialog_stop_id);
                } else if (flowMode == 4 && pages.size() > 0) {
                    message = getString(R.string.dialog_stop_batch);
                }
                if (message != null) {
                    showDiscardDialog(message);
                }
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_camera_menu, menu);
        // The posted runnable runs on a later pass of the main loop, after this method has
        // returned. It hides the crop item and sets the flash tag to 1, which matches the off
        // state in the cycle.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                cropMenuItem = menu.findItem(R.id.action_enable_crop);
                cropMenuItem.setVisible(false);

                flashButton = findViewById(R.id.action_flash);
                flashButton.setTag(1);
            }
        });
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true and is ANDed with each result, so a single denial makes it false. An empty
        // grantResults leaves it true and still opens the camera.
        boolean granted = true;
        for (int grantResult : grantResults) {
            granted = (granted && (grantResult == PackageManager.PERMISSION_GRANTED));
        }
        if (granted) {
            // Checked first so a camera that is already open is not opened a second time.
            if (!cameraView.isOpened()) {
                cameraView.open();
            }
        }
    }
}
