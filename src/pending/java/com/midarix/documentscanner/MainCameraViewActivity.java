/*
 * Runs the document camera: a CameraView preview with a CameraOverlay frame, a tab bar that picks
 * a capture mode, a shutter button with press and release animations, and a done button.
 * captureMode drives most of the behaviour. applyCaptureMode sets it from the tab and rearranges
 * the overlay, the example card and the buttons. onBackPressed and confirmDiscard use it to choose
 * between finishing and asking whether to discard an unfinished ID or batch. The flash and
 * auto-crop menu items change camera settings, and captures go to CameraCaptureListener and the
 * click listeners, which all receive this activity.
 */
package com.midarix.documentscanner;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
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

import core.scanner.app.BaseActivity;
import core.scanner.app.CameraCaptureListener;
import core.scanner.app.CaptureButtonRunnable;
import core.scanner.app.CaptureClickListener;
import core.scanner.app.CaptureTouchListener;
import core.scanner.app.DiscardBatchConsumer;
import core.scanner.app.DiscardIdConsumer;
import core.scanner.app.DoneClickListener;
import core.scanner.app.model.BitmapPage;
import core.scanner.app.model.Document;
import core.scanner.app.ui.ConfirmDialog;

import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.CameraOverlay;

import e.a.l;

import java.util.List;

public class MainCameraViewActivity extends BaseActivity {

    public CameraView cameraView;
    public CameraOverlay cameraOverlay;
    public TextView textOverlay;
    public TabLayout tabLayout;
    public ImageButton captureButton;
    public ProgressBar progressBar;
    public CardView exampleContainer;
    public LinearLayout doneContainer;
    public ImageView previewImage;
    public TextView previewNumber;
    public ConstraintLayout tabContainer;

    public AppDatabase database;
    public BitmapPage bitmapPage;
    public Document document;
    /**
     * Pages captured in batch mode. Null or empty means there is nothing to discard on back.
     */
    public List<BitmapPage> pages;
    /**
     * Holds one of the CAPTURE_MODE_* constants. It starts as single and is changed by
     * applyCaptureMode or, for a retake, by onCreate.
     */
    public int captureMode = CAPTURE_MODE_SINGLE;
    public ObjectAnimator pressAnimator;
    public ObjectAnimator releaseAnimator;
    /**
     * Toggled by the auto-crop menu item; it starts on.
     */
    public boolean autoCrop = true;

    /**
     * Tabs 1, 2 and 3 select ID_FRONT, PASSPORT and BATCH. ID is set here only by onCreate, for a
     * RETAKE_ID_BACK retake.
     */
    private static final int CAPTURE_MODE_SINGLE = 0;
    private static final int CAPTURE_MODE_ID_FRONT = 1;
    private static final int CAPTURE_MODE_ID = 2;
    private static final int CAPTURE_MODE_PASSPORT = 3;
    private static final int CAPTURE_MODE_BATCH = 4;

    /**
     * Both stay null until the runnable posted in onCreateOptionsMenu runs. hideDoneContainer,
     * applyCaptureMode and the flash item rely on them.
     */
    public MenuItem enableCropItem;
    public View flashView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_camera_view);
        database = AppDatabase.getInstance(getApplicationContext());

        cameraView = findViewById(R.id.cameraView);
        cameraView.setLifecycleOwner(this);
        cameraView.setPlaySounds(false);
        cameraView.addCameraListener(new CameraCaptureListener(this));
        cameraOverlay = (CameraOverlay) findViewById(R.id.cameraOverlay);
        textOverlay = (TextView) findViewById(R.id.textOverlay);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        captureButton = (ImageButton) findViewById(R.id.capture_button);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        exampleContainer = (CardView) findViewById(R.id.exampleContainer);
        doneContainer = (LinearLayout) findViewById(R.id.doneContainer);
        previewImage = (ImageView) findViewById(R.id.previewImage);
        previewNumber = (TextView) findViewById(R.id.previewNumber);
        tabContainer = (ConstraintLayout) findViewById(R.id.tab_container);

        // A retake supplies the page to replace in the "bitmappage" extra and sets the mode from
        // cropTarget. RETAKE_ID_BACK gives CAPTURE_MODE_ID, and any other target gives
        // CAPTURE_MODE_ID_FRONT.
        if (isRetake()) {
            bitmapPage = (BitmapPage) getIntent().getSerializableExtra("bitmappage");
            if (BaseActivity.cropTarget == CropTarget.RETAKE_ID_BACK) {
                captureMode = CAPTURE_MODE_ID;
            } else {
                captureMode = CAPTURE_MODE_ID_FRONT;
            }
        }

        // shutter button
        captureButton.setOnClickListener(new CaptureClickListener(this));
        captureButton.setOnTouchListener(new CaptureTouchListener(this));
        // The press animation shrinks the button to 82% over 200 ms with deceleration. The release
        // animation returns it to full size over 200 ms with an overshoot of tension 6, which adds
        // a small bounce. Both are only built here and kept in fields; nothing in this method
        // starts them.
        pressAnimator = ObjectAnimator.ofPropertyValuesHolder(captureButton,
                PropertyValuesHolder.ofFloat("scaleX", 0.82f),
                PropertyValuesHolder.ofFloat("scaleY", 0.82f));
        pressAnimator.setInterpolator(new DecelerateInterpolator());
        pressAnimator.setDuration(200L);
        releaseAnimator = ObjectAnimator.ofPropertyValuesHolder(captureButton,
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f));
        releaseAnimator.setInterpolator(new OvershootInterpolator(6f));
        releaseAnimator.setDuration(200L);
        // View.post queues CaptureButtonRunnable to run on the main thread after the current work,
        // so it runs after onCreate has returned.
        captureButton.post(new CaptureButtonRunnable(this));

        // done button
        doneContainer.setOnClickListener(new DoneClickListener(this));
    }

    @Override public void onBackPressed() {
        boolean condition;
        // Only an unfinished ID capture, or a batch with at least one page, can ask before
        // leaving. Every other case, such as a batch with no pages, finishes at once.
        if (captureMode == CAPTURE_MODE_ID) {
            condition = isRetake();
        } else if (captureMode == CAPTURE_MODE_BATCH && pages != null && pages.size() > 0) {
            condition = isRetake();
        } else {
            e_4.a();
            finish();
            return;
        }
        // During a retake the activity finishes without asking, even in those two cases.
        if (condition) {
            e_4.a();
            finish();
        } else {
            int titleId;
            if (captureMode == CAPTURE_MODE_ID) {
                titleId = R.string.dialog_stop_id;
                confirmDiscard(getString(titleId));
            } else if (captureMode == CAPTURE_MODE_BATCH) {
                if (pages != null && pages.size() > 0) {
                    titleId = R.string.dialog_stop_batch;
                    confirmDiscard(getString(titleId));
                }
            }
        }

    }

    /**
     * On confirm, ID mode passes the current cropTarget to DiscardIdConsumer, and batch mode
     * passes the pages list to DiscardBatchConsumer, each with the application context. In every
     * mode, e_4.a() and the dialog call run afterwards.
     */
    public final void confirmDiscard(String title) {
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.title = title;
        dialog.message = getString(R.string.dialog_discard_id_info);
        dialog.listener = new ConfirmDialog.Listener() {
            @Override public void onConfirm() {
                if (captureMode == CAPTURE_MODE_ID) {
                    Context appContext = getApplicationContext();
                    l.c(BaseActivity.cropTarget).j(e.a.z.a_2.c_4)
                        .a(new DiscardIdConsumer(MainCameraViewActivity.this, appContext), e.a.y.b.a_2.c_4, e.a.y.b.a_2.b, e.a.y.b.a_2.b).f();
                } else if (captureMode == CAPTURE_MODE_BATCH) {
                    Context appContext = getApplicationContext();
                    l.b(pages).j(e.a.z.a_2.c_4)
                            .a(new DiscardBatchConsumer(MainCameraViewActivity.this, appContext), e.a.y.b.a_2.c_4, e.a.y.b.a_2.b, e.a.y.b.a_2.b).f();
                }
                e_4.a();
                dialog.u0(false, false);
            }
        };
        dialog.x0(s(), null);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Starts true and is cleared by the first denied result. An empty grantResults array
        // leaves it true, so the camera is opened in that case too.
        boolean permissionsGranted = true;
        for (int result : grantResults)
            if (!(permissionsGranted && (result == PackageManager.PERMISSION_GRANTED)))
                permissionsGranted = false;

        // isOpened keeps an already open camera from being opened again.
        if (permissionsGranted && !cameraView.isOpened()) {
            cameraView.open();
        }
    }

    public final void hideDoneContainer() {
        doneContainer.setVisibility(View.GONE);
        // Also hides the auto-crop item. That item is null until the menu's posted runnable has
        // run, so this method must not be called before then.
        enableCropItem.setVisible(false);
    }


    //
    // Hide the example card and show the capture controls.
    //
    public void onStartButtonPressed(View view) {
        exampleContainer.setVisibility(View.GONE);
        captureButton.setVisibility(View.VISIBLE);
        cameraOverlay.setVisibility(View.VISIBLE);
        // Only the ID front mode shows the text overlay; passport mode shows just the frame.
        if (captureMode == CAPTURE_MODE_ID_FRONT) {
            textOverlay.setVisibility(View.VISIBLE);
        }

    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_main_camera_menu, menu);
        // Posted so the lookups run after onCreateOptionsMenu returns and the menu has been set
        // up; until then enableCropItem and flashView are null. Tag 1 marks the flash as off at
        // the start.
        new Handler().post(new Runnable() {
            @Override public void run() {
                enableCropItem = menu.findItem(R.id.action_enable_crop);
                enableCropItem.setVisible(false);
                flashView = findViewById(R.id.action_flash);
                flashView.setTag(1);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    public final void showTopToast(int msgTokenId) {
        // The toast sits top-centre and is pushed down by the tab container's top edge in pixels,
        // so it appears at that bar's height instead of the default position.
        int yOffset = tabContainer.getTop();
        Toast toast = Toast.makeText(this, msgTokenId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int msgTokenId = -1;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_flash:
                // The tag stores the flash state, and each tap moves it to the next one: 1 goes to
                // on (tag 2), 2 to auto (3), 3 to torch (4), and 4 or any other value back to off
                // (1). For example, three taps from the start leave the torch on with tag 4.
                int flash = (int) flashView.getTag();
                if (flash == 1) {
                    cameraView.setFlash(Flash.ON);
                    msgTokenId = R.string.flash_on;
                    flashView.setTag(2);
                    item.setIcon(R.drawable.ic_flash_on_24);
                } else if (flash == 2) {
                    cameraView.setFlash(Flash.AUTO);
                    msgTokenId = R.string.flash_auto;
                    flashView.setTag(3);
                    item.setIcon(R.drawable.ic_flash_auto_24);
                } else if (flash == 3) {
                    cameraView.setFlash(Flash.TORCH);
                    msgTokenId = R.string.torch_on;
                    flashView.setTag(4);
                    item.setIcon(R.drawable.ic_flash_torch_24);
                } else {
                    cameraView.setFlash(Flash.OFF);
                    msgTokenId = R.string.flash_off;
                    flashView.setTag(1);
                    item.setIcon(R.drawable.ic_flash_off_24);
                }

                if (msgTokenId != -1) {
                    showTopToast(msgTokenId);
                }
                return true;
            case R.id.action_enable_crop:
                // Flips autoCrop and the icon together, then shows the matching on or off toast.
                if (autoCrop) {
                    autoCrop = false;
                    msgTokenId = R.string.autocrop_off;
                    item.setIcon(R.drawable.ic_crop_off_24);
                } else {
                    autoCrop = true;
                    item.setIcon(R.drawable.ic_crop_24);
                    msgTokenId = R.string.autocrop_on;
                }
                showTopToast(msgTokenId);
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    public static void enableClicks(MainCameraViewActivity activity) {
        activity.doneContainer.setClickable(true);
        activity.captureButton.setClickable(true);
    }

    /**
     * Maps tabs to modes: 0 is single, 1 is ID front, 2 is passport and 3 is batch, and any other
     * position returns without changes. Tabs 1 and 2 hide the shutter and show an example card
     * with the mode's sample image; onStartButtonPressed makes the shutter visible again. Tabs 0,
     * 1 and 2 end by hiding both overlays, the done container and the auto-crop item. Tab 3
     * returns early, leaves the done container as it is and shows the auto-crop item.
     */
    public static void applyCaptureMode(MainCameraViewActivity activity, int tabPosition) {
        if (tabPosition == 0) {
            activity.captureMode = CAPTURE_MODE_SINGLE;
            activity.captureButton.setVisibility(View.VISIBLE);
            activity.exampleContainer.setVisibility(View.GONE);
        } else if (tabPosition == 3) {
            activity.captureMode = CAPTURE_MODE_BATCH;
            activity.captureButton.setVisibility(View.VISIBLE);
            activity.exampleContainer.setVisibility(View.GONE);
            activity.cameraOverlay.setVisibility(View.GONE);
            activity.textOverlay.setVisibility(View.GONE);
            activity.enableCropItem.setVisible(true);
            return;
        } else  if (tabPosition == 1) {
            activity.captureMode = CAPTURE_MODE_ID_FRONT;
            activity.captureButton.setVisibility(View.INVISIBLE);
            ((ImageView) activity.exampleContainer.findViewById(R.id.exampleImage)).setImageResource(2131230860);
            activity.exampleContainer.setVisibility(View.VISIBLE);
            activity.cameraOverlay.applyIdCardStyle();
        } else if (tabPosition == 2) {
            // Passport settings are applied to the overlay: stroke sizes from dimens, x and y
            // ratios, no outer paint, and an aspect ratio. aspectRatio is static, so that value
            // applies to every CameraOverlay, not just this one.
            activity.cameraOverlay.passportMode = true;
            activity.captureMode = CAPTURE_MODE_PASSPORT;
            activity.captureButton.setVisibility(View.INVISIBLE);
            ((ImageView) activity.exampleContainer.findViewById(R.id.exampleImage)).setImageResource(2131230861);
            activity.exampleContainer.setVisibility(View.VISIBLE);
            activity.cameraOverlay.setStrokeWidth(activity.cameraOverlay.getResources().getDimension(R.dimen.corner_stroke_width_ic));
            activity.cameraOverlay.setStrokeLength(activity.cameraOverlay.getResources().getDimension(R.dimen.corner_stroke_length_ic));
            activity.cameraOverlay.midlinePaint.setStrokeWidth(activity.cameraOverlay.getResources().getDimension(R.dimen.midline_stroke_width_passport));
            CameraOverlay.aspectRatio = 1.408f;
            activity.cameraOverlay.setXRatio(0.1428f);
            activity.cameraOverlay.setYRatio(0.167f);
            activity.cameraOverlay.setEnableOuterPaint(false);
        } else {
            return;
        }
        // The overlays are hidden here even for the ID and passport tabs. onStartButtonPressed
        // shows the frame again together with the shutter.
        activity.cameraOverlay.setVisibility(View.GONE);
        activity.textOverlay.setVisibility(View.GONE);
        activity.hideDoneContainer();
    }
}
