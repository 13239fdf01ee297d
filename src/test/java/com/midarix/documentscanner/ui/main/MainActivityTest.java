/*
 * Drives the home screen with Robolectric against the app's database and its pictures folders.
 * document() creates a document with chosen timestamps and empty page files in both the original
 * and processed folders, and inserts it through the suspend DAO methods with runBlocking. home()
 * grants storage, registers free space and builds the screen from a given intent; waitFor pumps
 * the main looper until a condition holds or fails with an AssertionError. pick() selects a menu
 * item, answers the picker the screen starts and returns the next screen it opens, and groups()
 * reads the first value of observeGroups. The tests cover sorting, search, multi-select delete,
 * image and PDF import, the PDF page limit, passwords and the camera and storage permission paths.
 */
package com.midarix.documentscanner.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;

import com.midarix.documentscanner.CropPageActivity;
import com.midarix.documentscanner.DocumentActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.persistence.AppDatabase;
import com.midarix.documentscanner.ui.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dialog.ConfirmDialogFragment;
import app.dialog.ImportErrorDialog;
import app.dialog.PasswordDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.document.Document;
import app.document.PageGroup;
import app.document.PhotoItem;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;

/** Jobs 2–5 from the home screen: browse, multi-select delete, image and PDF import. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.getInstance(app);

    /**
     * Idles before each check and gives up after 250 rounds of 20 ms (about 5 s).
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * With no page files this creates a document with no pages, as the browse test does.
     */
    private Document document(String name, long created, long modified, String... pageFiles) throws Exception {
        Document document = new Document(name);
        document.creationTime = new Date(created);
        document.modifiedTime = new Date(modified);
        List<PhotoItem> pages = new ArrayList<>();
        for (String file : pageFiles) {
            PhotoItem page = new PhotoItem(file, document.id);
            // The processed name equals the original name, so each page has a same-named file in
            // both folders.
            page.processedName = file;
            // state is the page position, counted from 0 in the order given.
            page.state = pages.size();
            pages.add(page);
            for (String folder : new String[]{"original", "processed"}) {
                File f = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder + "/" + file);
                f.getParentFile().mkdirs();
                // createNewFile returns false for an existing file, so reusing a file name in one
                // test fails here.
                assertTrue(f.createNewFile());
            }
        }
        // runBlocking with a lambda taking the scope and continuation lets Java call the suspend
        // DAO functions; the document is inserted before the pages that refer to its id.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.documentDao().insertDocument(document, c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.pageDao().insertPagesAsync(pages, c));
        return document;
    }

    /** The home screen on a device with free storage, storage access allowed. */
    public static MainActivity home(Intent intent) {
        // registerStats takes a block count, free blocks and available blocks, here all 100000, so
        // any free-space check at startup passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static List<String> names(MainActivity home) {
        List<String> names = new ArrayList<>();
        // Names in the adapter's current order, used to check sorting and filtering.
        for (PageGroup group : home.adapter.items) names.add(group.document.name);
        return names;
    }

    @Test
    public void browseTogglesGridSortsAndSearches() throws Exception {
        // Creation and modified times run in opposite orders, so the default order and a sort by
        // creation would differ.
        document("Invoice", 1000, 3000);
        document("bank", 2000, 2000);
        document("Contract", 3000, 1000);
        MainActivity home = home(new Intent(app, MainActivity.class));
        waitFor(() -> home.adapter.getItemCount() == 3);
        assertEquals(Arrays.asList("Invoice", "bank", "Contract"), names(home)); // modified, newest first

        home.binding.viewTypeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One tap switches the list to a grid.
        assertTrue(home.binding.folderRecycler.getLayoutManager() instanceof GridLayoutManager);

        home.binding.sortButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        sort.getListView().performItemClick(null, 4, 4); // name, A to Z
        // "bank" sorts first although it is lowercase; a plain code-point sort would put it after
        // Contract and Invoice, so the order shows case is ignored.
        waitFor(() -> names(home).equals(Arrays.asList("bank", "Contract", "Invoice")));
        assertFalse(sort.isShowing());
        // A second screen reads the stored sort and layout choice.
        MainActivity next = home(new Intent(app, MainActivity.class)); // the order and the grid are kept
        waitFor(() -> names(next).equals(Arrays.asList("bank", "Contract", "Invoice")));
        assertTrue(next.binding.folderRecycler.getLayoutManager() instanceof GridLayoutManager);

        MenuBuilder menu = new MenuBuilder(home);
        // The options menu is built by hand to reach its SearchView.
        home.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("CON", false);
        // "CON" matches only Contract, so the search also ignores case.
        waitFor(() -> names(home).equals(Arrays.asList("Contract")));
    }

    @Test
    public void selectAllAndDeleteRemovesDocumentsAndPageFiles() throws Exception {
        document("One", 1000, 1000, "one.jpg");
        document("Two", 2000, 2000, "two-a.jpg", "two-b.jpg");
        MainActivity home = home(new Intent(app, MainActivity.class));
        waitFor(() -> home.adapter.getItemCount() == 2);

        home.binding.multiSelectButton.performClick();
        MenuItem selectAll = home.getActionMode().getMenu().findItem(R.id.action_selectAll);
        // Action items are sent straight to the callback with the action mode's own menu items.
        home.getActionModeCallback().onActionItemClicked(home.getActionMode(), selectAll);
        assertEquals(2, home.adapter.selectedItems.size());
        home.getActionModeCallback().onActionItemClicked(home.getActionMode(), home.getActionMode().getMenu().findItem(R.id.action_delete));
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is the newest fragment; the cast fails if anything else was added
        // after it.
        AlertDialog confirm = (AlertDialog) ((ConfirmDialogFragment) home.getSupportFragmentManager().getFragments().get(
                home.getSupportFragmentManager().getFragments().size() - 1)).getDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Both the list and the action mode must have gone before the files are checked.
        waitFor(() -> home.adapter.getItemCount() == 0 && home.getActionMode() == null);
        assertTrue(groups().isEmpty());
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Both folders are empty, including the two page files of Two.
        assertEquals(0, new File(pictures, "original").list().length);
        assertEquals(0, new File(pictures, "processed").list().length);
        assertTrue(home.binding.emptyView.isShown());
    }

    /**
     * Writes a 40x30 JPEG to the cache directory and returns a file URI to it.
     */
    private Uri image(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Writes a PDF of the given number of blank pages with PDFBox.
     */
    private Uri pdf(String name, int pages) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < pages; i++) pdf.addPage(new PDPage());
            pdf.save(file);
        }
        return Uri.fromFile(file);
    }

    private static String[] folder(String name) {
        // File.list returns null when the folder does not exist, which the page limit test relies
        // on.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name).list();
    }

    /** Picks in the home menu's item, answers the picker the app starts with the given result. */
    private static Intent pick(MainActivity home, int item, Intent result) throws Exception {
        // A RoboMenuItem carries only the id, which is all the screen is given.
        home.onOptionsItemSelected(new RoboMenuItem(item));
        Intent picker = shadowOf(home).getNextStartedActivity();
        // Delivers the result as if the picker had returned it.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, result);
        // A one-element array lets the lambda store the intent it finds, since lambdas may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }

    private List<PageGroup> groups() throws Exception {
        // Takes the first value the groups flow emits, blocking until then.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> kotlinx.coroutines.flow.FlowKt.first(db.documentWithPagesDao().observeGroups(), c));
    }

    @Test
    public void importOneImageOpensTheCropScreenAndManyMakeABatchDocument() throws Exception {
        MainActivity home = home(new Intent(app, MainActivity.class));
        Intent crop = pick(home, R.id.action_gallery, new Intent().setData(image("one.jpg")));
        assertEquals(CropPageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets a copy of the picked image, not the picked file itself.
        File copy = new File(Uri.parse(crop.getStringExtra("image_uri")).getPath());
        assertEquals(new File(app.getCacheDir(), "one.jpg").length(), copy.length());
        assertEquals("original", copy.getParentFile().getName());
        // No progress dialog is left behind once the crop screen is started.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.toString()));

        Intent many = new Intent();
        // Two URIs in ClipData stand for picking several images at once; the label is empty.
        many.setClipData(ClipData.newRawUri("", image("a.jpg")));
        many.getClipData().addItem(new ClipData.Item(image("b.jpg")));
        Intent documentScreen = pick(home, R.id.action_gallery, many);
        assertEquals(DocumentActivity.class.getName(), documentScreen.getComponent().getClassName());
        List<PageGroup> groups = groups();
        // Several images make one document with one page each, and no progress dialog is left.
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).pages.size());
        assertNull(home.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.toString()));
        for (Object page : groups.get(0).pages) {
            assertTrue(new File(((PhotoItem) page).getOriginalPath(app)).exists());
            assertTrue(new File(((PhotoItem) page).getProcessedPath(app)).exists());
        }
    }

    @Test
    public void allowingTheCameraAtTheCameraButtonLeavesTheNextImportAsItWas() throws Exception {
        // The camera is denied first so the camera button has to ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity home = home(new Intent(app, MainActivity.class));
        home.binding.cameraFab.performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA); // allow
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Clears whatever the grant started, so the next check sees only the import's screen.
        shadowOf(home).clearNextStartedActivities();

        Intent crop = pick(home, R.id.action_gallery, new Intent().setData(image("one.jpg")));
        assertEquals(CropPageActivity.class.getName(), crop.getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity()); // the crop screen opens once
        home.binding.cameraFab.performClick();
        // With the camera now allowed, the button goes straight to the camera screen.
        assertEquals(CameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void importPdfRendersEachPageIntoANewDocumentNamedAfterTheFile() throws Exception {
        MainActivity home = home(new Intent(app, MainActivity.class));
        Intent documentScreen = pick(home, R.id.action_import_pdf, new Intent().setData(pdf("Report.pdf", 3)));
        Document document = (Document) documentScreen.getSerializableExtra("document");
        // The document takes its name from the file without the .pdf ending.
        assertEquals("Report", document.name);
        PageGroup group = groups().get(0);
        assertEquals(3, group.pages.size());
        for (int i = 0; i < 3; i++) {
            PhotoItem page = (PhotoItem) group.pages.get(i);
            // Pages keep the PDF order in state, and each has non-empty original and processed
            // files.
            assertEquals(i, page.state);
            assertTrue(new File(page.getOriginalPath(app)).length() > 0);
            assertTrue(new File(page.getProcessedPath(app)).length() > 0);
        }
    }

    @Test
    public void aPdfOfMoreThan100PagesSharedToTheAppShowsTheImportError() throws Exception {
        // 101 pages, one over the limit, opened with ACTION_VIEW as if shared from another app.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(pdf("Big.pdf", 101), "application/pdf");
        MainActivity home = home(view);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(ImportErrorDialog.class.toString()) != null);
        assertTrue(groups().isEmpty());
        // Nothing is stored, and the original folder was never created.
        assertEquals(null, folder("original"));
    }

    @Test
    public void aPasswordProtectedPdfAsksForItsPasswordAndImportsWithIt() throws Exception {
        File file = new File(app.getCacheDir(), "Locked.pdf");
        try (PDDocument pdf = new PDDocument()) {
            pdf.addPage(new PDPage());
            pdf.addPage(new PDPage());
            // The same owner and user password, which the dialog later supplies.
            pdf.protect(new StandardProtectionPolicy("s3cret", "s3cret", new AccessPermission()));
            pdf.save(file);
        }
        MainActivity home = home(new Intent(app, MainActivity.class));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_import_pdf));
        // Done by hand instead of pick(), because no screen starts until the password is given.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        PasswordDialogFragment[] ask = new PasswordDialogFragment[1];
        waitFor(() -> (ask[0] = (PasswordDialogFragment) home.getSupportFragmentManager().findFragmentByTag(PasswordDialogFragment.class.toString())) != null);
        AlertDialog dialog = (AlertDialog) ask[0].getDialog();
        ((EditText) dialog.findViewById(R.id.password_input)).setText("s3cret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals("Locked", ((Document) next[0].getSerializableExtra("document")).name);
        // Both pages of the locked file are imported.
        assertEquals(2, groups().get(0).pages.size());
    }

    @Test
    public void aPdfSharedBeforeStorageIsAllowedIsImportedOnceItIs() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered here because home() is not used, which would grant storage.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(pdf("Shared.pdf", 1), "application/pdf");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        // Building the screen with a shared PDF and no storage access makes it request the
        // permission.
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // allow
        shadowOf(home).clearNextStartedActivities();
        // Granting the request resumes the held import, which then opens the document screen.
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals("Shared", ((Document) next[0].getSerializableExtra("document")).name);
    }
}
