/*
 * A Robolectric test that stores a source document with three pages and a target document with
 * one, then opens MovePageActivity twice with chosen pages and checks the database after each
 * move. waitFor runs the main looper between short sleeps so that the activity's posted and
 * background work can finish. pagesOf reads bitmap_pages with plain SQL and returns a short string
 * that one assert can compare. The two moves must run in this order: the second works on page p1,
 * which the first move left alone in the source, and it empties the source.
 */
package com.midarix.documentscanner.ui.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.midarix.documentscanner.DocumentActivity;
import com.midarix.documentscanner.R;
import com.midarix.documentscanner.persistence.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.document.Document;
import app.document.PhotoItem;
import app.movepage.NewDocumentDialog;

/** Job 16: selected pages move to another document in order, then the last one to a new document. */
@RunWith(RobolectricTestRunner.class)
public class MovePageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.getInstance(app);

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round runs whatever is queued on the main looper and then sleeps 20 ms, giving up
        // after 300 rounds (about 6 s of sleep); the assert that follows fails the test if the
        // condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** "name:position" of the document's pages, in page order. */
    private String pagesOf(String docId) {
        StringBuilder s = new StringBuilder();
        // The document id is bound as a parameter, and ORDER BY position makes the string list
        // pages in position order. Try-with-resources closes the cursor.
        try (Cursor c = db.getOpenHelper().getReadableDatabase()
                .query("SELECT name, position FROM bitmap_pages WHERE document_id = ? ORDER BY position", new Object[]{docId})) {
            while (c.moveToNext()) s.append(c.getString(0)).append(':').append(c.getInt(1)).append(' ');
        }
        // trim drops the trailing space, so a document with no pages gives "".
        return s.toString().trim();
    }

    /** Opens the screen as the document screen's selection mode does. */
    private MovePageActivity open(Document source, PhotoItem... selected) throws InterruptedException {
        // The selected pages are wrapped in an ArrayList because its static type is Serializable,
        // which lets putExtra accept the list.
        Intent intent = new Intent(app, MovePageActivity.class).putExtra("document", source)
                .putExtra("bitmapPagesList", new ArrayList<>(Arrays.asList(selected)));
        MovePageActivity activity = Robolectric.buildActivity(MovePageActivity.class, intent).setup().get();
        // The adapter's documents arrive asynchronously, so the test waits for the first item;
        // clicking position 0 before that would find no view holder.
        waitFor(() -> activity.documentAdapter.getItemCount() > 0);
        return activity;
    }

    @Test
    public void movesSelectedPagesToAnotherThenToANewDocument() throws Exception {
        Document source = new Document("Source");
        Document target = new Document("Target");
        PhotoItem[] pages = new PhotoItem[4];
        for (int i = 0; i < 4; i++) {
            // Pages 0 to 2 belong to the source with state 0, 1 and 2. Page 3 belongs to the
            // target with state 0.
            pages[i] = new PhotoItem("o" + i + ".jpg", i < 3 ? source.id : target.id);
            pages[i].originalAltName = "p" + i;
            pages[i].state = i < 3 ? i : 0;
        }
        // The inserts run on a separate thread, and join makes sure all four pages are stored
        // before the screen opens.
        Thread t = new Thread(() -> {
            db.documentDao().insertDocumentSync(source);
            db.documentDao().insertDocumentSync(target);
            for (PhotoItem page : pages) db.pageDao().saveEditedPhoto(page);
        });
        t.start();
        t.join();

        // Pages 0 and 2 are selected, so page 1 stays behind in the source.
        MovePageActivity activity = open(source, pages[0], pages[2]);
        assertEquals(1, activity.documentAdapter.getItemCount()); // the source itself is not offered
        RecyclerView list = activity.findViewById(R.id.document_Recycler);
        // Position 0 is the target, the only document listed.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(activity::isFinishing);
        assertEquals(DocumentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The target's own page keeps position 0 and the moved pages follow in selection order (p0
        // at 1, p2 at 2). The source's remaining page p1 is renumbered from 1 to 0.
        assertEquals("p3:0 p0:1 p2:2", pagesOf(target.id));
        assertEquals("p1:0", pagesOf(source.id));

        // The in-memory object still holds 1 from setup; it is set to 0, the position the first
        // move left p1 at.
        pages[1].state = 0;
        MovePageActivity second = open(source, pages[1]);
        shadowOf(second).clickMenuItem(R.id.action_move_newdoc);
        // Idling lets the fragment transaction that shows the name dialog commit, so the loop
        // below can find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : second.getSupportFragmentManager().getFragments()) {
            // The listener is called directly with the name, without typing into the dialog.
            if (f instanceof NewDocumentDialog) ((NewDocumentDialog) f).getListener().onNameEntered("Moved");
        }
        waitFor(second::isFinishing);
        // The new document has no known id, so it is found by the name given in the dialog.
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT id FROM documents WHERE name = 'Moved'")) {
            assertTrue(c.moveToFirst());
            assertEquals("p1:0", pagesOf(c.getString(0)));
        }
        assertEquals("", pagesOf(source.id));
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT id FROM documents WHERE id = ?", new Object[]{source.id})) {
            assertEquals(0, c.getCount()); // the emptied source document is deleted
        }
    }
}
