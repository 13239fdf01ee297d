/*
 * Drives the page editor with Robolectric against the app's real database and files. open() writes
 * two gray 40x60 JPEGs as processed page files and stores the document and both pages from a
 * joined background thread. It then places the document in ComponentHolder, launches the editor on
 * index 0 and polls until the counter reads 1/2. Each later step that starts background work is
 * followed by waitFor, which pumps the main looper and sleeps until a condition holds. shown()
 * returns the newest dialog of a type so the test can call its listener directly. The first test
 * runs rotate, rename, share, print, gallery save and delete; the second follows a recrop through
 * the crop and filter screens and checks that the page file is overwritten in place.
 */
package com.midarix.documentscanner.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.midarix.documentscanner.BaseActivity;
import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.CropPageActivityTest;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.filter.FilterImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.dialog.ConfirmDialogFragment;
import app.dialog.RenameDialogFragment;
import app.dialog.ScanAction;
import app.document.Document;
import app.document.PhotoItem;
import inject.ComponentHolder;

/** Job 14: the page editor opened from the document screen on the first of two pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPageActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh document and page
     * pair; db comes from the same accessor that rows() queries.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.getInstance(app);
    private final Document doc = new Document("Doc");
    /**
     * Both pages point at doc through doc.id; their processed names and positions are set in
     * open().
     */
    private final PhotoItem[] pages = {new PhotoItem("o0.jpg", doc.id), new PhotoItem("o1.jpg", doc.id)};

    /** Two pages with 40x60 processed files, saved through the app's DAOs; the editor opened as PageClickListener opens it. */
    private EditPageActivity open() throws Exception {
        for (int i = 0; i < 2; i++) {
            // state holds the page position, 0 and 1, matching the PDF import test, which expects
            // state to equal the page index.
            pages[i].state = i;
            pages[i].processedName = "p" + i + ".jpg";
            // The processed folder may not exist yet in a fresh test app, hence mkdirs before
            // writing.
            File file = new File(pages[i].getProcessedPath(app));
            file.getParentFile().mkdirs();
            // 40 wide by 60 tall, so a quarter-turn rotation is visible later as a width of 60.
            Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The DAO writes run on a separate thread, and join() makes sure the rows are stored
        // before the editor starts and queries them.
        Thread t = new Thread(() -> {
            db.documentDao().insertDocumentSync(doc);
            for (PhotoItem page : pages) db.pageDao().saveEditedPhoto(page);
        });
        t.start();
        t.join();
        // Replaces the static holder on each call so the gateway set here is the only one the
        // editor sees.
        ComponentHolder.instance = new ComponentHolder();
        ComponentHolder.instance.gateway = doc;
        Intent intent = new Intent(app, EditPageActivity.class).putExtra("document_id", doc.id).putExtra("current_page_index", 0);
        EditPageActivity activity = Robolectric.buildActivity(EditPageActivity.class, intent).setup().get();
        // The editor counts as ready only once its counter shows page 1 of 2; earlier checks could
        // race its loading.
        waitFor(() -> "1/2".contentEquals(activity.binding.infoText.getText()));
        return activity;
    }

    /**
     * Checks the condition before each round and gives up after 300 rounds of idle plus 20 ms
     * (about 6 s); the final assertTrue turns a timeout into a test failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Fragment> T shown(EditPageActivity activity, Class<T> type) {
        // Idling first lets pending fragment transactions commit, so a dialog just requested by a
        // menu click is in the list.
        shadowOf(Looper.getMainLooper()).idle();
        T last = null; // the newest one: earlier dialogs stay in the manager (the test taps no buttons)
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) last = type.cast(f);
        assertNotNull(last);
        return last;
    }

    /**
     * Counts this document's page rows with raw SQL, bypassing the DAOs; COUNT(*) always yields
     * exactly one row, so moveToFirst cannot miss.
     */
    private int rows() {
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM bitmap_pages WHERE document_id = ?", new Object[]{doc.id})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void rotateRenameShareSaveAndDeleteTheCurrentPage() throws Exception {
        EditPageActivity activity = open();
        File first = new File(pages[0].getProcessedPath(app));

        activity.binding.rotateContainer.performClick();
        // 40x60 becomes 60x40 after a quarter turn, so a width of 60 shows that the rotated bitmap
        // was written back to the page file.
        waitFor(() -> BitmapFactory.decodeFile(first.getPath()).getWidth() == 60);

        shadowOf(activity).clickMenuItem(R.id.action_rename_page);
        // Calls the dialog's listener as if the user had confirmed the name; the activity title
        // then follows the new name.
        shown(activity, RenameDialogFragment.class).listener.onRenamed("Receipt");
        waitFor(() -> "Receipt".contentEquals(activity.getTitle()));

        shadowOf(activity).clickMenuItem(R.id.action_share);
        shown(activity, app.dialog.ShareSheet.class).getView().findViewById(R.id.share_jpg).performClick();
        // Robolectric only records started activities, so the chooser is read here and its wrapped
        // EXTRA_INTENT carries the JPEG type.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/jpeg", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        shown(activity, app.dialog.ShareSheet.class).getView().findViewById(R.id.share_pdf).performClick();
        // The PDF share builds its file in the background, so the test waits for the chooser and
        // then consumes it so later checks start from an empty queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivity();

        // Print is only required not to throw.
        shadowOf(activity).clickMenuItem(R.id.action_print_page);

        shadowOf(activity).clickMenuItem(R.id.action_save_gallery);
        // Saving to the gallery asks for an album name through the same rename dialog.
        shown(activity, RenameDialogFragment.class).listener.onRenamed("Album");
        waitFor(() -> app.getString(R.string.save_to_gallery_success, "Album").equals(ShadowToast.getTextOfLatestToast()));
        // The first recorded content-resolver insert carries the chosen name in the MediaStore
        // display name column.
        assertEquals("Album", shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_display_name"));

        // swipe to the last page and delete it: the index falls back to the page that is left
        activity.binding.viewPager.setCurrentItem(1, false);
        // setCurrentItem without smooth scrolling; the counter reading 2/2 confirms the pager
        // moved.
        waitFor(() -> "2/2".contentEquals(activity.binding.infoText.getText()));
        shadowOf(activity).clickMenuItem(R.id.action_delete_page);
        shown(activity, ConfirmDialogFragment.class).listener.onConfirm();
        // Deleting the last page leaves one page, and the counter falls back to 1/1.
        waitFor(() -> "1/1".contentEquals(activity.binding.infoText.getText()));
        assertFalse(new File(pages[1].getProcessedPath(app)).exists());
        // The title stays as the earlier rename, and only one row is left for the document.
        assertEquals("Receipt", activity.getTitle());
        assertEquals(1, rows());
    }

    @Test
    public void recropGoesThroughCropAndFilterAndSavesOverThePage() throws Exception {
        EditPageActivity activity = open();
        File photo = CropPageActivityTest.writePhoto();
        // open() creates only the processed folder; recrop reads the page's original file, so a
        // real photo is copied there first.
        new File(pages[0].getOriginalPath(app)).getParentFile().mkdirs();
        Files.copy(photo.toPath(), new File(pages[0].getOriginalPath(app)).toPath());

        shadowOf(activity).clickMenuItem(R.id.action_crop_image);
        Intent recrop = shadowOf(activity).getNextStartedActivity();
        // Picking crop sets the static BaseActivity.mode to RECROP before the crop screen starts.
        assertEquals(BaseActivity.Mode.RECROP, BaseActivity.mode);
        // Started activities are not launched by Robolectric, so the crop screen is built from the
        // captured intent.
        CropPageActivity crop = Robolectric.buildActivity(CropPageActivity.class, recrop).setup().get();
        // The crop screen is ready once it holds four points.
        waitFor(() -> crop.pointsMap.size() == 4);
        shadowOf(crop).clickMenuItem(R.id.action_confirm);
        waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null);
        Intent filter = shadowOf(crop).getNextStartedActivity();
        // The crop screen hands RECROP on to the filter screen.
        assertEquals(ScanAction.RECROP, filter.getSerializableExtra("scan_action"));

        FilterImageActivity filterScreen = Robolectric.buildActivity(FilterImageActivity.class, filter).setup().get();
        waitFor(() -> filterScreen.binding.imageView.getDrawable() != null);
        shadowOf(filterScreen).clickMenuItem(R.id.action_complete);
        // Completing the filter screen finishes it once the save is done.
        waitFor(filterScreen::isFinishing);
        // the page's file now holds the warped page (about 470 x 370) and no row was added
        assertEquals(470, BitmapFactory.decodeFile(pages[0].getProcessedPath(app)).getWidth(), 20);
        // Still two rows: the recrop replaced page 0's file instead of inserting a page.
        assertEquals(2, rows());
    }
}
