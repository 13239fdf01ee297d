/*
 * Exercises the filter screen on small in-memory pages that the test places in
 * ImageSingleton.bitmap before each launch as the image the screen works on. complete() builds the
 * screen with a scan action, document and page, lets it settle, taps complete and polls until it
 * finishes with RESULT_OK. The first test calls complete() three times against one database: a new
 * document, then a second page of it, then an ID front side. The second test moves the seek bars,
 * reads the values from FilterImageViewModel and checks the filtered pixels, the rotation and
 * three filter modes.
 */
package com.midarix.documentscanner.ui.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.midarix.documentscanner.R;
import com.midarix.documentscanner.persistence.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Date;

import app.dialog.ScanAction;
import app.document.Document;
import app.document.PhotoItem;
import app.image.ImageSingleton;

/** Job 8: the filter screen saves the cropped page as a new document and as a new page; the filters and bars it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterImageActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A 60x80 page of one color; the width of 60 is what the saved files are checked against.
     */
    static Bitmap page(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Gives background work time by idling the main looper and sleeping 20 ms per round; no
     * condition is checked.
     */
    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the screen as CropPageObserver does and taps "complete"; returns the activity once it has finished. */
    private FilterImageActivity complete(ScanAction action, Document doc, PhotoItem page) throws Exception {
        ImageSingleton.bitmap = page(Color.rgb(100, 100, 100));
        Intent intent = new Intent(app, FilterImageActivity.class);
        intent.putExtra("scan_action", action);
        intent.putExtra("current_doc", doc);
        intent.putExtra("current_page", page);
        ActivityController<FilterImageActivity> controller = Robolectric.buildActivity(FilterImageActivity.class, intent).setup();
        FilterImageActivity activity = controller.get();
        // About 600 ms of idling before the tap, so the screen has loaded its preview.
        idle(30);
        shadowOf(activity).clickMenuItem(R.id.action_complete);
        // Up to 300 single rounds (about 6 s) for the save to finish the activity.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) idle(1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    /**
     * Runs a one-argument COUNT query and reads its single row.
     */
    private int count(String sql, String arg) {
        try (Cursor c = AppDatabase.getInstance(app).getOpenHelper().getReadableDatabase().query(sql, new Object[]{arg})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void completeSavesANewDocumentAndThenANewPage() throws Exception {
        Document doc = new Document(new Date());
        // NEW_DOC must store the document row itself.
        complete(ScanAction.NEW_DOC, doc, new PhotoItem("a.jpg", doc.id));
        assertEquals(1, count("SELECT COUNT(*) FROM documents WHERE id = ?", doc.id));

        PhotoItem second = new PhotoItem("b.jpg", doc.id);
        // The second page sits at position 1 after the first.
        second.state = 1;
        complete(ScanAction.NEW_PAGE, doc, second);
        assertEquals(2, count("SELECT COUNT(*) FROM bitmap_pages WHERE document_id = ?", doc.id));
        try (Cursor c = AppDatabase.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT processed_location FROM bitmap_pages WHERE document_id = ?", new Object[]{doc.id})) {
            // Each stored processed_location is put into the PhotoItem only so getProcessedPath
            // can build its path; both saved files keep the source width of 60.
            while (c.moveToNext()) {
                second.processedName = c.getString(0);
                assertEquals(60, BitmapFactory.decodeFile(second.getProcessedPath(app)).getWidth());
            }
        }
        // an ID card's front side is written to its own file and handed back to the ID screen
        FilterImageActivity id = complete(ScanAction.CROP_ID_FRONT, null, new PhotoItem("c.jpg", doc.id));
        // The result intent carries back a PhotoItem whose processed file is already written.
        PhotoItem front = (PhotoItem) shadowOf(id).getResultIntent().getSerializableExtra("bitmappage_data");
        assertTrue(new File(front.getProcessedPath(app)).isFile());
    }

    @Test
    public void barsSetContrastAndBrightnessAndFiltersChangeThePixels() throws Exception {
        ImageSingleton.bitmap = page(Color.rgb(200, 60, 30));
        // Columns 30 to 59 become dark gray, so pixel (5,5) stays in the colored half.
        for (int x = 30; x < 60; x++) for (int y = 0; y < 80; y++) ImageSingleton.bitmap.setPixel(x, y, Color.DKGRAY);
        FilterImageActivity activity = Robolectric.buildActivity(FilterImageActivity.class,
                new Intent(app, FilterImageActivity.class).putExtra("scan_action", ScanAction.NEW_DOC)).setup().get();
        idle(10);
        activity.binding.contrastBar.setProgress(60);    // 50 is neutral: +10 * 0.1 -> 2.0
        activity.binding.brightnessBar.setProgress(220); // 200 is neutral -> +20
        // Bar changes reach the view model asynchronously, hence the idle before reading it.
        idle(30);
        FilterImageViewModel model = activity.getViewModel();
        assertEquals(2f, model.getContrast(), 1e-4);
        assertEquals(20f, model.getBrightness(), 1e-4);
        // saved pixels: channel * contrast + brightness, clamped
        int pixel = FilterImageViewModel.buildFilteredBitmap(model).getPixel(5, 5);
        // Worked: red 200*2+20=420 clamps to 255, green 60*2+20=140, blue 30*2+20=80.
        assertEquals(Color.rgb(255, 140, 80), pixel);

        shadowOf(activity).clickMenuItem(R.id.action_rotate_left);
        idle(5);
        // Rotating left turns the 60x80 page into an 80x60 one.
        assertEquals(80, FilterImageViewModel.buildFilteredBitmap(model).getWidth());

        Bitmap src = ImageSingleton.bitmap;
        int gray = model.applyFilter(src, 4).getPixel(5, 5);           // gray mode
        // Mode 4 must give equal red, green and blue.
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
        int light = model.applyFilter(src, 1).getPixel(5, 5);          // lighten
        // Mode 1 must raise green above the source value of 60.
        assertTrue(Color.green(light) > 60);
        // Mode 0 is expected to give back a bitmap equal to the source.
        assertEquals(src, model.applyFilter(src, 0));                  // original
    }
}
