/*
 * Robolectric tests that drive the document screen the way a user would and check what it leaves
 * behind. Each test first calls open, which writes small JPEG page files, stores the document and
 * its pages through the DAOs, launches the activity with the document in its intent and waits
 * until the grid shows every page. The document field that open sets is what stored() and the
 * assertions read, so open must come first. Actions go through toolbar menu items, the More sheet,
 * dialogs and grid children. Outcomes are read from started intents, toasts, database rows, files
 * on disk and the bytes of the produced PDF and ZIP files, and background work is awaited with
 * waitFor.
 */
package com.midarix.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.edit.EditPageActivity;
import com.midarix.documentscanner.ui.move.MovePageActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import org.junit.Before;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.document.Document;
import app.document.PhotoItem;
import app.printing.PdfPrintAdapter;
import inject.ComponentHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Jobs 9-13: the document screen opened from the home list with a document of small page images. */
@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {
    /**
     * One database instance, from getInstance with the test application, serves both the setup
     * inserts and the read-backs.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.getInstance(app);
    /**
     * Set by open to the document it just stored; stored() and the intent assertions use its id.
     */
    private Document document;

    @Before
    public void freeSpace() {
        // Before each test the data directory reports 100000 blocks in total, free and available,
        // so the screen's free-space check passes; noSelectionOrNoSpaceIsRefused lowers the free
        // and available counts to 100 to make that check fail.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as posted UI updates and dialog
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 rounds, each idling the main looper and then sleeping 20 ms, and stops as
     * soon as done returns true. The closing assertTrue calls it once more, so a condition still
     * false after about four seconds fails the test. It is package-private so FaxActivityTest can
     * reuse it.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private static File jpeg(File file, int color) throws Exception {
        // Page paths can point into folders that do not exist yet in a fresh test sandbox, so the
        // parent is created before writing.
        file.getParentFile().mkdirs();
        // A 40 by 60 bitmap filled with one colour, saved as JPEG at quality 90, keeps the page
        // files small.
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A document with one page per type (0 page, 1 ID card) stored through the DAO, opened as the home list opens it. */
    private DocumentActivity open(int... types) throws Exception {
        document = new Document("Receipts");
        List<PhotoItem> pages = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            // File names combine the page index and the document id, so each page gets its own
            // file; the processed name reuses the original name.
            PhotoItem page = new PhotoItem(i + "_" + document.id + ".jpg", document.id);
            page.processedName = page.originalName;
            // state takes the page's index 0, 1, 2 and so on, which matches the gallery test's
            // check that an appended fourth page gets state 3. count takes the type, and a 1 is
            // what sends a tap to the ID card screen in the first test.
            page.state = i;
            page.count = types[i];
            // The original is white and the processed image is a red shade that grows with the
            // index (0, 20, 40 ...), so the files of different pages differ.
            jpeg(new File(page.getOriginalPath(app)), Color.WHITE);
            jpeg(new File(page.getProcessedPath(app)), Color.rgb(20 * i, 0, 0));
            pages.add(page);
        }
        // runBlocking calls the suspending DAO methods from Java and returns only after the
        // insert; the document row is stored before its pages.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.documentDao().insertDocument(document, c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.pageDao().insertPagesAsync(pages, c));
        // A new static ComponentHolder per test replaces whatever an earlier test left, and its
        // gateway is set to this document before the screen starts.
        ComponentHolder.instance = new ComponentHolder();
        ComponentHolder.instance.gateway = document;
        Intent intent = new Intent(app, DocumentActivity.class).putExtra("document", document);
        // setup() runs create, start and resume; visible() attaches the window so the RecyclerView
        // lays out children that the tests can click.
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class, intent).setup().visible().get();
        // The pages load in the background, so the grid can still be empty right after setup; this
        // waits for one child per page.
        waitFor(() -> activity.recyclerView.getChildCount() == types.length);
        return activity;
    }

    /**
     * Reads the document's pages back from the database through the suspending DAO and copies them
     * into an ArrayList for indexed assertions; open must already have set document.
     */
    private List<PhotoItem> stored() throws Exception {
        return new ArrayList<>(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.pageDao().getPages(document.id, c)));
    }

    /**
     * Clicks the positive button of the most recently shown dialog, which must be an AlertDialog,
     * then idles so the work the click posts can run.
     */
    private static void confirmLatest() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Opens the More sheet from the toolbar, idles so it is shown, then clicks the child at
     * position in its root view. As these tests use them, 1 starts page selection, 3 enables drag
     * reordering, 4 opens the password dialog, 5 prints and 6 opens the fax screen.
     */
    private static void more(DocumentActivity activity, int position) {
        shadowOf(activity).clickMenuItem(R.id.action_more);
        idle();
        ((ViewGroup) activity.moreDialog.getView()).getChildAt(position).performClick();
        idle();
    }

    /**
     * Share actions wrap their intent in an ACTION_CHOOSER; this takes the next started activity,
     * checks that it is a chooser and returns the wrapped intent from EXTRA_INTENT.
     */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pagesGridOpensEditorOrIdCardAndLongPressSelects() throws Exception {
        // Pages 0 and 1 are plain pages and page 2 has type 1.
        DocumentActivity activity = open(0, 0, 1);
        assertEquals("Receipts", activity.titleView.getText().toString());

        // Tapping a plain page opens the editor at that page's index within this document.
        activity.recyclerView.getChildAt(1).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(document.id, editor.getStringExtra("document_id"));
        assertEquals(1, editor.getIntExtra("current_page_index", -1));

        // Tapping the type-1 page opens the ID card screen with the page itself as a serializable
        // extra, compared here by token.
        activity.recyclerView.getChildAt(2).performClick();
        Intent idCard = shadowOf(activity).getNextStartedActivity();
        assertEquals(IDCardActivity.class.getName(), idCard.getComponent().getClassName());
        assertEquals(activity.pages.get(2).token, ((PhotoItem) idCard.getSerializableExtra("bitmappage")).token);

        // A long press starts the action mode with exactly the pressed page selected.
        activity.recyclerView.getChildAt(0).performLongClick();
        assertNotNull(activity.actionMode);
        assertEquals(Arrays.asList(activity.pages.get(0)), activity.pageAdapter.selected);
    }

    @Test
    public void galleryPagesAreAppendedAfterTheLastPage() throws Exception {
        // There are two existing pages, so the picked images should land at positions 2 and 3.
        DocumentActivity activity = open(0, 0);
        ((com.leinardi.android.speeddial.FabWithLabelView) activity.findViewById(R.id.fab_gallery)).getFab().performClick();
        // The gallery button starts a chooser around ACTION_GET_CONTENT for a result. Robolectric
        // records that start in both its for-result list and its plain list, so the next statement
        // drains the plain list too, and the later peek waits for the crop screen instead of
        // seeing this picker.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Two differently coloured JPEGs in the cache directory serve as the picked images and are
        // offered as file URIs.
        File red = jpeg(new File(app.getCacheDir(), "red.jpg"), Color.RED);
        File blue = jpeg(new File(app.getCacheDir(), "blue.jpg"), Color.BLUE);
        Intent result = new Intent();
        // A multi-pick arrives as ClipData with one item per image, here red and then blue.
        ClipData clip = ClipData.newRawUri("pages", Uri.fromFile(red));
        clip.addItem(new ClipData.Item(Uri.fromFile(blue)));
        result.setClipData(clip);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        // Both picks are copied in the background; the wait ends when the screen's list holds the
        // 2 old and 2 new pages.
        waitFor(() -> activity.pages.size() == 4);

        List<PhotoItem> pages = stored();
        assertEquals(4, pages.size());
        // The red image, picked first, becomes the page at index 2, and its processed file has the
        // same length as the picked file. Blue, at index 3, gets an original file of its own
        // length and state 3, its position.
        assertEquals(red.length(), new File(pages.get(2).getProcessedPath(app)).length());
        assertEquals(blue.length(), new File(pages.get(3).getOriginalPath(app)).length());
        assertEquals(3, pages.get(3).state);

        // One picked image goes to the crop screen as a new page.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
        // A single pick comes as plain data without ClipData and leads, after background work, to
        // the crop screen in NEW_PAGE mode.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CropPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BaseActivity.Mode.NEW_PAGE, BaseActivity.mode);
    }

    @Test
    public void renameAndSetPasswordAreSaved() throws Exception {
        // The title view opens a rename dialog; its text field is filled and confirmed, and the
        // wait ends when the title shows the new name.
        DocumentActivity activity = open(0);
        activity.titleView.performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_input)).setText("Taxes 2026");
        confirmLatest();
        waitFor(() -> activity.titleView.getText().toString().equals("Taxes 2026"));

        // More item 4 opens the password dialog.
        more(activity, 4);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password_input)).setText("1234");
        confirmLatest();
        // The stored row must end up with both the new password and the new name, which shows the
        // password save keeps the rename.
        waitFor(() -> {
            Document saved = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.documentDao().findDocumentById(document.id, c));
            return "1234".equals(saved.password) && "Taxes 2026".equals(saved.name);
        });
    }

    @Test
    public void saveSharePdfJpgZipAndPrint() throws Exception {
        DocumentActivity activity = open(0, 0);
        // Save as PDF into the shared Documents folder (MediaStore).
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The screen writes the exported PDF through the content resolver, so registering this URI
        // makes its bytes collect in saved for the page-count check.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external_primary/file/1"), saved); // the first insert's answer
        // Export asks for confirmation first, so the test idles and then confirms the dialog.
        shadowOf(activity).clickMenuItem(R.id.action_export_pdf);
        idle();
        confirmLatest();
        // The test takes the toast as the sign that the export has finished; its message names the
        // document and the Documents folder.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saved Receipts in Documents", ShadowToast.getTextOfLatestToast());
        // The two pages of the document give two PDF pages.
        try (PDDocument pdf = PDDocument.load(saved.toByteArray())) {
            assertEquals(2, pdf.getNumberOfPages());
        }

        // Share: PDF, JPG and ZIP from the share sheet.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        idle();
        // The PDF share builds its file in the background before it starts the chooser, so the
        // test waits; the stream URI in the wrapped intent is read back through the content
        // resolver.
        activity.shareDialog.getView().findViewById(R.id.share_pdf).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pdf = chosen(activity);
        assertEquals("application/pdf", pdf.getType());
        try (PDDocument shared = PDDocument.load(app.getContentResolver().openInputStream(pdf.getParcelableExtra(Intent.EXTRA_STREAM)))) {
            assertEquals(2, shared.getNumberOfPages());
        }
        shadowOf(activity).clickMenuItem(R.id.action_share);
        idle();
        // The JPG share is read without waiting, and it sends one stream per page with
        // ACTION_SEND_MULTIPLE.
        activity.shareDialog.getView().findViewById(R.id.share_jpg).performClick();
        Intent jpg = chosen(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, jpg.getAction());
        assertEquals(2, jpg.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        idle();
        // The ZIP share is awaited again; its entries are listed in archive order and are named
        // after the document with a 1-based page number.
        activity.shareDialog.getView().findViewById(R.id.share_zip).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent zip = chosen(activity);
        assertEquals("application/zip", zip.getType());
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(app.getContentResolver().openInputStream(zip.getParcelableExtra(Intent.EXTRA_STREAM)))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                entries.add(entry.getName());
            }
        }
        assertEquals(Arrays.asList("Receipts_1.jpg", "Receipts_2.jpg"), entries);

        // Print: the PDF handed to the print adapter.
        PdfPrintAdapter.pdfFile = null;
        // pdfFile is a static that was cleared just above, so the wait only passes once this print
        // run has written a non-empty file for the print adapter.
        more(activity, 5);
        waitFor(() -> PdfPrintAdapter.pdfFile != null && PdfPrintAdapter.pdfFile.length() > 0);
        try (PDDocument printed = PDDocument.load(new FileInputStream(PdfPrintAdapter.pdfFile))) {
            assertEquals(2, printed.getNumberOfPages());
        }
    }

    /** The PDF shared from the share sheet (the cache file the chooser's intent streams). */
    private InputStream sharedPdf(DocumentActivity activity) throws Exception {
        // Opens the share sheet, picks PDF, waits for the chooser and returns an open stream on
        // the shared file.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        idle();
        activity.shareDialog.getView().findViewById(R.id.share_pdf).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return app.getContentResolver().openInputStream(chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void passwordProtectsSavedAndSharedPdfsButNotThePrintedOne() throws Exception {
        DocumentActivity activity = open(0, 0);
        // Sets a password through More item 4 and waits until the screen's own document object
        // holds it.
        more(activity, 4);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password_input)).setText("s3cret");
        confirmLatest();
        waitFor(() -> "s3cret".equals(activity.document.password));

        // The saved copy is captured the same way as in saveSharePdfJpgZipAndPrint.
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external_primary/file/1"), saved);
        shadowOf(activity).clickMenuItem(R.id.action_export_pdf);
        idle();
        confirmLatest();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        byte[] shared = IOUtils.toByteArray(sharedPdf(activity));
        // Both the saved PDF and the shared PDF must refuse to open without the password and open
        // with it, still showing both pages.
        for (byte[] pdf : new byte[][]{saved.toByteArray(), shared}) {
            assertThrows(InvalidPasswordException.class, () -> PDDocument.load(pdf).close());
            try (PDDocument opened = PDDocument.load(pdf, "s3cret")) {
                assertEquals(2, opened.getNumberOfPages());
            }
        }
        // Cleared so that the wait below sees only the file this print writes. That file must load
        // with no password, which the bare load and close prove by not throwing.
        PdfPrintAdapter.pdfFile = null;
        more(activity, 5);
        waitFor(() -> PdfPrintAdapter.pdfFile != null && PdfPrintAdapter.pdfFile.length() > 0);
        PDDocument.load(PdfPrintAdapter.pdfFile).close();

        // Confirming an empty entry turns protection off: the document's password becomes empty,
        // and the next shared PDF opens without one.
        more(activity, 4);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password_input)).setText("");
        confirmLatest();
        waitFor(() -> "".equals(activity.document.password));
        try (PDDocument open = PDDocument.load(sharedPdf(activity))) {
            assertEquals(2, open.getNumberOfPages());
        }
    }

    @Test
    public void selectionSavesMovesAndDeletesPagesWithTheirFiles() throws Exception {
        // The document has three pages, and More item 1 enters selection mode; select-all is
        // triggered by calling the action mode callback with its menu item.
        DocumentActivity activity = open(0, 0, 0);
        more(activity, 1);
        activity.actionModeCallback.onActionItemClicked(activity.actionMode, activity.actionMode.getMenu().findItem(R.id.action_selectAll));
        assertEquals(3, activity.pageAdapter.selected.size());

        // Move opens the move screen with the document and the list of all three selected pages.
        activity.findViewById(R.id.moveContainer).performClick();
        Intent move = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovePageActivity.class.getName(), move.getComponent().getClassName());
        assertEquals(document.id, ((Document) move.getSerializableExtra("document")).id);
        assertEquals(3, ((List<?>) move.getSerializableExtra("bitmapPagesList")).size());

        // Saving to the gallery ends the action mode when it is done and reports the count in a
        // toast.
        activity.findViewById(R.id.saveContainer).performClick();
        waitFor(() -> activity.actionMode == null);
        assertEquals("3 images saved to the gallery", ShadowToast.getTextOfLatestToast());

        // The save closed the action mode, so a long press starts a new selection holding only
        // page 1. Its file paths are taken now because the page leaves the list on delete.
        activity.recyclerView.getChildAt(1).performLongClick();
        File original = new File(activity.pages.get(1).getOriginalPath(app));
        File processed = new File(activity.pages.get(1).getProcessedPath(app));
        // Delete asks for confirmation. Afterwards both image files of the page are removed, and
        // two pages remain on screen and in the database.
        activity.findViewById(R.id.deleteContainer).performClick();
        idle();
        confirmLatest();
        waitFor(() -> !original.exists() && !processed.exists());
        waitFor(() -> activity.pages.size() == 2);
        assertEquals(2, stored().size());
    }

    @Test
    public void reorderByDragIsSaved() throws Exception {
        DocumentActivity activity = open(0, 0, 0);
        // Page tokens in display order before the drag.
        List<String> order = new ArrayList<>();
        for (PhotoItem page : activity.pages) {
            order.add(page.token);
        }
        // More item 3 switches the grid into drag reordering.
        more(activity, 3);
        // The drag ItemTouchHelper runs: the first page is dragged over the second, then the third, and dropped.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(activity.itemTouchHelper);
        RecyclerView recycler = activity.recyclerView;
        RecyclerView.ViewHolder dragged = recycler.findViewHolderForAdapterPosition(0);
        // The dragged holder first moves over position 1. The idle lets that change lay out before
        // the holder moves over whatever now sits at position 2, and clearView then drops it.
        callback.onMove(recycler, dragged, recycler.findViewHolderForAdapterPosition(1));
        idle();
        callback.onMove(recycler, dragged, recycler.findViewHolderForAdapterPosition(2));
        callback.clearView(recycler, dragged);
        // Moving the first page past the other two gives the order second, third, first, and the
        // wait expects that order in the stored pages.
        List<String> expected = Arrays.asList(order.get(1), order.get(2), order.get(0));
        waitFor(() -> {
            List<String> saved = new ArrayList<>();
            for (PhotoItem page : stored()) {
                saved.add(page.token);
            }
            return saved.equals(expected);
        });
    }

    @Test
    public void noSelectionOrNoSpaceIsRefused() throws Exception {
        // With one page, More item 1 enters selection mode but leaves nothing selected.
        DocumentActivity activity = open(0);
        more(activity, 1);
        String advice = app.getString(R.string.select_page_advice);
        // Share, save, move and delete must each refuse with the select-page advice, and no screen
        // may start. Resetting toasts before each click keeps an earlier toast from passing the
        // check.
        for (int id : new int[]{R.id.shareContainer, R.id.saveContainer, R.id.moveContainer, R.id.deleteContainer}) {
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals(advice, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.actionMode.finish();

        // Available blocks drop to 100, so PDF export is refused at once with the storage toast,
        // and no confirmation AlertDialog is shown.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100, 100);
        shadowOf(activity).clickMenuItem(R.id.action_export_pdf);
        assertEquals(app.getString(R.string.insufficient_storage), ShadowToast.getTextOfLatestToast());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof AlertDialog));
    }
}
