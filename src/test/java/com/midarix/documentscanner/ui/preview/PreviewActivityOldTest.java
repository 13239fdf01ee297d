/*
 * Robolectric tests for PreviewActivityOld opened with the "bitmappage" extra. The extra is a
 * capture that the @Before step writes as an original JPEG plus a processed file. open waits until
 * the preview shows an image. confirm clicks the confirm action, waits for the screen to finish,
 * and then checks the DocumentActivity intent, the pages stored for its document and the page
 * count of that document's PDF in the cache directory. BaseActivity.mode and
 * ComponentHolder.instance are static, so the tests set them before use and clear the mode after
 * each test. The first test confirms twice, and its second confirm relies on the document created
 * by the first.
 */
package com.midarix.documentscanner.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.document.Document;
import app.document.PhotoItem;
import inject.ComponentHolder;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import utils.FileUtil;

/** Job 20: the passport preview as the camera's passport flow opens it (extra "bitmappage"). */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityOldTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is rebuilt before each test, and again partway through the first test for its second
     * capture.
     */
    private PhotoItem capture;

    /** The capture as the camera's savePassportBitmap leaves it: an original and a processed JPEG. */
    @Before
    public void capture() {
        BaseActivity.mode = BaseActivity.Mode.NEW_FOLDER; // the home screen's camera button
        Bitmap photo = Bitmap.createBitmap(300, 420, Bitmap.Config.ARGB_8888);
        File original = FileUtil.createImageFile(app, "/original", ".jpg");
        FileUtil.saveJpeg(original, photo);
        capture = new PhotoItem(original.getName(), "-1");
        // Only the file name is kept; getProcessedPath later resolves it against the app's
        // storage.
        capture.processedName = FileUtil.saveBitmap(app, photo).getName();
    }

    @After
    public void clearMode() {
        BaseActivity.mode = null; // process-wide, like the singletons TestScannerApplication clears
    }

    private PreviewActivityOld open() {
        Intent intent = new Intent(app, PreviewActivityOld.class).putExtra("bitmappage", capture);
        PreviewActivityOld activity = Robolectric.buildActivity(PreviewActivityOld.class, intent).setup().get();
        // The null check comes first because the image view may not be bound yet, and the drawable
        // arrives only after the image has loaded.
        await(() -> activity.pageImageView != null && activity.pageImageView.getDrawable() != null);
        return activity;
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) { // up to ~10 s: the A4 export is slow
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Confirms the open preview; returns the pages of the document the document screen opens. */
    private List<? extends PhotoItem> confirm(PreviewActivityOld activity, int pageCount) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_confirm);
        await(activity::isFinishing);
        // Robolectric removes the intent it returns from the queue of started activities, so each
        // intent can be read only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), next.getComponent().getClassName());
        Document document = (Document) next.getSerializableExtra("document");
        // getPages is a suspend function, so it is run from Java through runBlocking with the
        // continuation passed in by hand.
        List<? extends PhotoItem> pages = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> AppDatabase.getInstance(app).pageDao().getPages(document.id, c));
        assertEquals(pageCount, pages.size());
        // The last page's state must be its index. With two pages, for example, the page at index
        // 1 has state 1.
        assertEquals(pageCount - 1, pages.get(pageCount - 1).state);
        // The PDF lives in the cache directory under the document's file name and must hold one
        // page for each stored page.
        try (PDDocument pdf = PDDocument.load(new File(app.getCacheDir(), document.getFileName()))) {
            assertEquals(pageCount, pdf.getNumberOfPages());
        }
        return pages;
    }

    @Test
    public void confirmSavesTheA4PageIntoANewDocumentAndFromADocumentAppendsIt() throws Exception {
        PreviewActivityOld activity = open();
        // The sheet is A4-proportioned (210 x 297 mm).
        int sheetWidth = activity.backgroundView.getLayoutParams().width;
        // The layout params give the sheet's size in pixels; 297 / 210 ≈ 1.414, and the measured
        // ratio must be within 0.01 of it.
        int sheetHeight = activity.backgroundView.getLayoutParams().height;
        assertEquals(297f / 210f, sheetHeight / (float) sheetWidth, 0.01f);

        // The path is read before confirming, because confirm replaces the capture's processed
        // file and the check below needs the old path.
        String captured = capture.getProcessedPath(app);
        PhotoItem page = confirm(activity, 1).get(0);
        // The page is the A4 sheet at 4x its point size (595 x 842 pt), replacing the capture's file.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(page.getProcessedPath(app), size);
        // The expected sizes match 4 × 595.28 = 2381.1 and 4 × 841.89 = 3367.6, the exact A4 point
        // size, with the fraction dropped.
        assertEquals(2381, size.outWidth);
        assertEquals(3367, size.outHeight);
        assertFalse(new File(captured).exists());

        // Camera opened from that document's screen: the next passport joins it after its last page.
        Document document = ComponentHolder.instance.gateway; // the one the document screen shows
        // capture() also sets mode back to NEW_FOLDER, which is why NEW_PAGE is set only after it
        // has run.
        capture();
        // A fresh holder whose gateway is the first document makes the next confirm treat that
        // document as the one the camera was opened from.
        ComponentHolder.instance = new ComponentHolder();
        ComponentHolder.instance.gateway = document;
        BaseActivity.mode = BaseActivity.Mode.NEW_PAGE;
        // The appended page is the second of two and must carry the same extra value as the first
        // page.
        assertEquals(page.extra, confirm(open(), 2).get(1).extra);
    }

    @Test
    public void cropReopensCropInPassportModeAndBackDiscardsTheCapture() {
        PreviewActivityOld activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_crop);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropPageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(capture.getOriginalPath(app))).toString(), crop.getStringExtra("image_uri"));
        // Choosing crop also switches the process-wide mode to PASSPORT.
        assertEquals(BaseActivity.Mode.PASSPORT, BaseActivity.mode);

        // Back asks first; the capture's files go only when the user confirms.
        activity.onBackPressed();
        // Idling lets the confirmation dialog's fragment attach; until the user answers, the
        // screen stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // This assumes the confirmation dialog is the first fragment attached to the activity.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The files are deleted after the click, so the test polls until both are gone instead of
        // checking at once.
        await(() -> !new File(capture.getOriginalPath(app)).exists() && !new File(capture.getProcessedPath(app)).exists());
        assertTrue(activity.isFinishing());
    }
}
