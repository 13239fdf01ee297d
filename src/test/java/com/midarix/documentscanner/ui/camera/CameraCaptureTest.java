/*
 * Exercises CameraActivity's scan flows. Each test opens the camera with a scan_action extra, taps
 * a control, and polls until another screen is started. It then checks that screen, the page files
 * and the Room rows behind it. setUp writes a white 120 by 160 JPEG and passes its path to
 * CameraView through PICTURE_PROPERTY, and capture tests compare result files against it. It also
 * grants the camera permission, registers free storage and resets the process-wide
 * BaseActivity.mode. Captures finish off the main thread, so waitFor combines looper idling with
 * short sleeps. The file also covers the camera buttons on the home and document screens and the
 * older MainCameraViewActivity.
 */
package com.midarix.documentscanner.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.IDCardActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.main.MainActivity;
import com.midarix.documentscanner.ui.preview.PreviewActivityOld;
import com.otaliastudios.cameraview.CameraView;
import com.leinardi.android.speeddial.FabWithLabelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import analytics.AnalyticsHelper;
import app.dialog.ScanAction;
import app.document.Document;
import app.document.PhotoItem;
import inject.ComponentHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Job 6 (and the camera half of job 10): each scan action takes the stand-in camera's picture and goes on to its screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The JPEG written fresh for each test; the document and old-camera captures must hand on a
     * file of exactly its byte length.
     */
    private File picture;

    @Before
    public void setUp() throws Exception {
        // A new temp file for every test, so no test sees another's picture.
        picture = jpeg(File.createTempFile("page", ".jpg"), 120, 160);
        System.setProperty(CameraView.PICTURE_PROPERTY, picture.getPath());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000); // 400 MB free
        // Mode is static and outlives a test in the same process, so each test starts from
        // NEW_FOLDER; the retake and document tests change it and assert the new value.
        BaseActivity.mode = BaseActivity.Mode.NEW_FOLDER;
    }

    /**
     * Parent folders are created first because the retake test writes into the page paths the app
     * uses; the page is plain white, compressed at quality 90.
     */
    private static File jpeg(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Loops at most 150 times, idling the main looper and then sleeping 20 ms, about three seconds
     * in all; it stops early once the condition holds, and the final assertTrue turns a timeout
     * into a failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private CameraActivity camera(ScanAction action) {
        // scan_action picks the flow the camera screen follows after a capture.
        Intent intent = new Intent(app, CameraActivity.class).putExtra("scan_action", action);
        return camera(intent);
    }

    private CameraActivity camera(Intent intent) {
        // setup runs create, start and resume; the extra idle lets posted work open the camera,
        // which is asserted before any capture is attempted.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.binding.cameraView.isOpened());
        return activity;
    }

    /** Taps the shutter and waits for the screen the capture leads to. */
    private static Intent captureTo(CameraActivity activity, Class<? extends Activity> screen) throws Exception {
        // The shutter completes asynchronously, so the next intent is only peeked while waiting
        // and consumed once it is there.
        activity.binding.captureButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Compared by class name because the intent holds a component name, not a class.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static File uriFile(Intent next) {
        // image_uri is a file URI string; java.net.URI turns it into the file on disk, and the
        // File constructor throws if it is not an absolute file URI.
        return new File(URI.create(next.getStringExtra("image_uri")));
    }

    @Test
    public void documentCaptureOpensCropWithTheTakenPicture() throws Exception {
        CameraActivity activity = camera(ScanAction.NEW_DOC);
        Intent next = captureTo(activity, CropPageActivity.class);
        // The same length shows crop received the taken picture; the camera screen finishes once
        // it hands it on.
        assertEquals(picture.length(), uriFile(next).length());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryImportFromTheCameraIsRoutedLikeACapture() throws Exception {
        CameraActivity activity = camera(ScanAction.NEW_DOC);
        // The import button starts a chooser; returning the picture as its result must route to
        // crop as a shutter tap does.
        activity.binding.importImageButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(uriFile(next).length() > 0);
    }

    @Test
    public void idFrontThenBackOpensTheIdCardScreenWithBothSides() throws Exception {
        CameraActivity activity = camera(ScanAction.NEW_DOC);
        // Tab 1 is the ID card mode, whose first capture is the front, pageType 1.
        activity.binding.tabLayout.getTabAt(1).select();
        assertEquals(1, activity.getViewModel().pageType);
        activity.binding.captureButton.performClick();
        waitFor(() -> activity.getViewModel().pageType == 2); // the front is kept, the back is asked for next
        // The side label switches to the back text and no screen starts yet, since the card still
        // needs its back.
        assertEquals(activity.getString(R.string.ic_back), activity.binding.backIcon.getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        Intent next = captureTo(activity, IDCardActivity.class);
        // The page returns as a serialized PhotoItem whose four paths (front and back, original
        // and processed) must all be non-empty files; each path is the assertion message, so a
        // failure names the missing file.
        PhotoItem page = (PhotoItem) next.getSerializableExtra("bitmappage");
        for (String path : new String[]{page.getOriginalPath(app), page.getOriginalBackupPath(app),
                page.getProcessedPath(app), page.getProcessedBackupPath(app)}) {
            assertTrue(path, new File(path).length() > 0);
        }
    }

    @Test
    public void passportCaptureOpensThePreviewWithTheSavedPage() throws Exception {
        CameraActivity activity = camera(ScanAction.NEW_DOC);
        // Tab 2 is passport mode: one capture goes straight to the preview with its original and
        // processed images saved.
        activity.binding.tabLayout.getTabAt(2).select();
        Intent next = captureTo(activity, PreviewActivityOld.class);
        PhotoItem page = (PhotoItem) next.getSerializableExtra("bitmappage");
        assertTrue(new File(page.getOriginalPath(app)).length() > 0);
        assertTrue(new File(page.getProcessedPath(app)).length() > 0);
    }

    @Test
    public void batchCapturesShowThumbnailsAndDoneSavesTheDocument() throws Exception {
        CameraActivity activity = camera(ScanAction.NEW_DOC);
        // Tab 3 is batch mode, where each capture appends one page to the view model's pages flow.
        activity.binding.tabLayout.getTabAt(3).select();
        for (int n = 1; n <= 2; n++) {
            // A final copy of n for the lambda, so each wait ends when the flow holds exactly 1,
            // then 2, pages.
            int count = n;
            activity.binding.captureButton.performClick();
            waitFor(() -> activity.getViewModel().getPagesFlow().getValue().size() == count);
        }
        assertTrue(activity.binding.thumbnailLayout.isShown());

        // Done saves the batch as a document and opens it; the rows are then read from Room on a
        // blocking coroutine to confirm both pages are stored under that document's id.
        activity.binding.doneContainer.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), next.getComponent().getClassName());
        Document document = (Document) next.getSerializableExtra("document");
        // runBlocking bridges to the suspend DAO method; the lambda gets the scope and the
        // continuation c that the DAO call takes as its last argument.
        List<?> stored = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> AppDatabase.getInstance(app).pageDao().getPages(document.id, c));
        assertEquals(2, stored.size());
    }

    @Test
    public void batchStopsAtTenPages() throws Exception {
        CameraActivity activity = camera(ScanAction.NEW_DOC);
        activity.binding.tabLayout.getTabAt(3).select();
        List<PhotoItem> ten = new ArrayList<>();
        // Ten pages are placed in the flow directly instead of ten real captures; the limit check
        // needs no files behind them.
        for (int i = 0; i < 10; i++) ten.add(new PhotoItem(i + ".jpg", "-1"));
        activity.getViewModel().getPagesFlow().setValue(ten);
        // An eleventh tap must not start a picture, must toast the limit with 10 filled in, and
        // must not leave the loading view visible.
        activity.binding.captureButton.performClick();
        assertFalse(activity.binding.cameraView.isTakingPicture());
        assertEquals(activity.getString(R.string.batch_exceed_page_number, 10), ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, activity.binding.loadingView.getVisibility());
    }

    @Test
    public void backWithUnsavedIdOrBatchPagesAsksThenDeletesThem() throws Exception {
        // The same back behaviour is checked for both modes, each pass on its own camera activity.
        for (int tab : new int[]{1, 3}) { // ID card (front taken), batch (one page)
            CameraActivity activity = camera(ScanAction.NEW_DOC);
            activity.binding.tabLayout.getTabAt(tab).select();
            activity.binding.captureButton.performClick();
            // Either condition ends the wait: pageType 2 means the ID front was kept, and one page
            // in the flow means the batch capture landed.
            waitFor(() -> activity.getViewModel().pageType == 2 || activity.getViewModel().getPagesFlow().getValue().size() == 1);
            // The ID flow holds its page in getBitmapPage, the batch flow in the pages list.
            PhotoItem page = tab == 1 ? activity.getViewModel().getBitmapPage() : activity.getViewModel().getPagesFlow().getValue().get(0);
            File original = new File(page.getOriginalPath(app));
            assertTrue(original.exists());

            // With unsaved pages, back does not finish at once but shows a dialog; its positive
            // button deletes the page's original file and then finishes the activity.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> !original.exists());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void signatureCaptureOpensCropWithThePngAndForwardsTheResult() throws Exception {
        // Signature mode saves a PNG and starts crop with FLAG_ACTIVITY_FORWARD_RESULT, so crop's
        // result goes to whoever started the camera.
        CameraActivity activity = camera(ScanAction.SIGNATURE);
        Intent next = captureTo(activity, CropPageActivity.class);
        File signature = uriFile(next);
        assertTrue(signature.getName().endsWith(".png") && signature.length() > 0);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
    }

    @Test
    public void retakeReplacesOnlyTheChosenSide() throws Exception {
        // Runs both retake sides; each pass gives the page all four image files so the test can
        // see which ones change.
        for (ScanAction side : new ScanAction[]{ScanAction.RETAKE_ID_FRONT, ScanAction.RETAKE_ID_BACK}) {
            boolean back = side == ScanAction.RETAKE_ID_BACK;
            // The side is part of every name, so the two passes write separate files.
            PhotoItem page = new PhotoItem("front_" + side + ".jpg", "-1");
            page.originalBackupName = "back_" + side + ".jpg";
            page.processedName = "pfront_" + side + ".jpg";
            page.processedAltName = "pback_" + side + ".jpg";
            // All four images are 30 by 20, so the 120 by 160 capture that replaces one side
            // differs from it in length.
            File front = jpeg(new File(page.getOriginalPath(app)), 30, 20);
            File rear = jpeg(new File(page.getOriginalBackupPath(app)), 30, 20);
            long oldSize = front.length();
            File processedFront = jpeg(new File(page.getProcessedPath(app)), 30, 20);
            File processedBack = jpeg(new File(page.getProcessedBackupPath(app)), 30, 20);
            // as IDCardActivity's retake dialog opens the camera
            BaseActivity.mode = back ? BaseActivity.Mode.RETAKE_ID_BACK : BaseActivity.Mode.RETAKE_ID_FRONT;
            // page_type 2 marks the back and 1 the front, the same values pageType takes in the ID
            // card flow.
            Intent intent = new Intent(app, CameraActivity.class).putExtra("bitmappage", page)
                    .putExtra("scan_action", side).putExtra("page_type", back ? 2 : 1);
            Intent next = captureTo(camera(intent), CropPageActivity.class);

            PhotoItem retaken = (PhotoItem) next.getSerializableExtra("bitmappage");
            // The capture overwrites the chosen side's original file, and that file is what crop
            // receives.
            assertEquals(back ? rear : front, uriFile(next));
            assertTrue(uriFile(next).length() != oldSize); // the new picture replaced that side
            assertEquals(oldSize, (back ? front : rear).length()); // the other side is untouched
            // The retaken side's processed name becomes an empty string and its processed file is
            // deleted, while the other side keeps both.
            assertEquals("", back ? retaken.processedAltName : retaken.processedName);
            assertFalse((back ? processedBack : processedFront).exists()); // the side's old processed image is gone
            assertTrue((back ? processedFront : processedBack).exists());
            // Mode moves from the retake value to the matching crop value for the crop screen.
            assertEquals(back ? BaseActivity.Mode.CROP_ID_BACK : BaseActivity.Mode.CROP_ID_FRONT, BaseActivity.mode);
        }
    }

    @Test
    public void flashOptionAndAutoCropAreSavedInPrefs() throws Exception {
        CameraActivity activity = camera(ScanAction.NEW_DOC);
        SharedPreferences prefs = AnalyticsHelper.getPrefs(); // "main_pref", set up once per process
        // The starting auto-crop value is read first so the toggle check holds either way; true is
        // only the default when unset.
        boolean autoCrop = prefs.getBoolean("user_auto_crop_enabled", true);
        // The torch control saves flash option 3 and sets the camera's flash to TORCH.
        activity.binding.flashOptionsView.getTorchContainer().performClick();
        assertEquals(3, prefs.getInt("user_flash_option", 0));
        assertEquals(com.otaliastudios.cameraview.controls.Flash.TORCH, activity.binding.cameraView.getFlash());

        MenuItem crop = new RoboMenuItem(R.id.action_enable_crop);
        activity.onOptionsItemSelected(crop);
        // The menu item flips the saved auto-crop flag.
        assertEquals(!autoCrop, prefs.getBoolean("user_auto_crop_enabled", autoCrop));

        // a new camera screen starts with the saved choices
        CameraActivity again = camera(ScanAction.NEW_DOC);
        // A new camera screen loads both saved values into its view model.
        assertEquals(3, again.getViewModel().getFlashOption());
        assertEquals(!autoCrop, again.getViewModel().isAutoCropEnabled());
    }

    /** The camera screen among those the activity started (the host screens may start others first). */
    private static Intent startedCamera(Activity activity) {
        // Consumes started intents, skipping any without a component or for another class, until
        // one for CameraActivity or none is left; the assertion fails if no camera start was
        // recorded.
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && (next.getComponent() == null
                || !CameraActivity.class.getName().equals(next.getComponent().getClassName()))) { }
        assertNotNull(next);
        return next;
    }

    @Test
    public void homeCameraButtonOpensTheCameraForANewDocument() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // the home screen sets up its views once granted
        // Camera permission is denied first so the first tap can be shown to ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.binding.cameraFab.performClick(); // no camera permission yet: it is asked for, the camera stays shut
        Intent ask = shadowOf(home).getNextStartedActivity();
        // The permission request appears as a started activity whose names extra lists only the
        // camera permission, and nothing else is started after it.
        assertEquals("[android.permission.CAMERA]", java.util.Arrays.toString(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.binding.cameraFab.performClick();
        // Once granted, the same tap starts the camera for a new document, with no current
        // document id.
        Intent next = startedCamera(home);
        assertEquals(ScanAction.NEW_DOC, next.getSerializableExtra("scan_action"));
        assertNull(next.getStringExtra("current_document_id"));
    }

    @Test
    public void documentSpeedDialCameraOpensTheCameraForANewPage() throws Exception {
        Document document = new Document("Receipts");
        // The document is inserted into Room before its screen opens and is also set as the
        // gateway of a new ComponentHolder.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> AppDatabase.getInstance(app).documentDao().insertDocument(document, c));
        ComponentHolder.instance = new ComponentHolder();
        ComponentHolder.instance.gateway = document;
        Intent intent = new Intent(app, DocumentActivity.class).putExtra("document", document);
        DocumentActivity screen = Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The speed dial is opened first so its camera item's fab can be clicked.
        screen.speedDialView.open();
        FabWithLabelView item = screen.speedDialView.findViewById(R.id.fab_camera);
        item.getFab().performClick();
        Intent next = startedCamera(screen);
        assertEquals(ScanAction.NEW_PAGE, next.getSerializableExtra("scan_action"));
        // The camera starts for a new page of this document, and mode becomes NEW_PAGE.
        assertEquals(document.id, next.getStringExtra("current_document_id"));
        assertEquals(BaseActivity.Mode.NEW_PAGE, BaseActivity.mode);
    }

    @Test
    public void oldCameraScreenCaptureOpensCrop() throws Exception {
        // The older camera screen is built without a scan_action; its capture also leads to crop
        // with the same picture bytes.
        MainCameraViewActivity activity = Robolectric.buildActivity(MainCameraViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.captureButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(picture.length(), uriFile(next).length());
    }
}
