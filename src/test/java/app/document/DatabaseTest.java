/*
 * Checks the document store end to end: a document and two pages are inserted, read back as
 * home-list groups, renamed and then deleted. Each DAO method is a Kotlin suspend function, and
 * await runs it to completion on the test thread, so every step sees the writes of the step before
 * it. The final assertions expect that deleting a document also empties the query for its pages.
 */
package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.midarix.documentscanner.persistence.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {
    /**
     * Calls a suspend function from Java: the lambda gets the scope and the continuation and
     * passes the continuation on as the last argument. runBlocking with the empty context then
     * runs the call on the calling thread and returns its result or rethrows its exception.
     */
    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    /**
     * Maps the pages to their originalName values in list order, so order checks can compare plain
     * strings; any element that is not a PhotoItem makes the cast throw.
     */
    private static List<String> names(List<?> pages) {
        List<String> names = new ArrayList<>();
        for (Object page : pages) {
            names.add(((PhotoItem) page).originalName);
        }
        return names;
    }

    @Test
    public void documentWithPagesIsCreatedListedUpdatedAndDeleted() throws InterruptedException {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        DocumentDao documents = db.documentDao();
        PhotoRepository pages = db.pageDao();

        Document document = new Document("Receipts");
        PhotoItem first = new PhotoItem("a.jpg", document.id);
        PhotoItem second = new PhotoItem("b.jpg", document.id);
        second.state = 1;
        await((scope, c) -> documents.insertDocument(document, c));
        // The pages go in as b.jpg, a.jpg, but the later check expects a.jpg first, so getPages
        // must not simply return the insertion order.
        await((scope, c) -> pages.insertPagesAsync(Arrays.asList(second, first), c));

        // The home list: each document with its pages.
        List<PageGroup> groups = await((scope, c) -> FlowKt.first(db.documentWithPagesDao().observeGroups(), c));
        // FlowKt.first takes the first value the observed flow emits and then stops collecting, so
        // the assertions see one snapshot taken after both inserts.
        assertEquals(1, groups.size());
        assertEquals("Receipts", groups.get(0).document.name);
        assertEquals(2, groups.get(0).pages.size());

        // Updating the document keeps its pages.
        document.name = "Taxes";
        await((scope, c) -> documents.updateDocument(document, c));
        // Reading the document back by id, not from the object in memory, shows that the rename
        // reached storage.
        Document stored = await((scope, c) -> documents.findDocumentById(document.id, c));
        assertEquals("Taxes", stored.name);
        List<? extends PhotoItem> kept = await((scope, c) -> pages.getPages(document.id, c));
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(kept));

        // Deleting the document takes its pages with it.
        await((scope, c) -> documents.deleteDocumentAsync(document, c));
        // A missing id yields null from findDocumentById, while the page query afterwards yields
        // an empty list rather than null.
        assertNull(await((scope, c) -> documents.findDocumentById(document.id, c)));
        List<? extends PhotoItem> left = await((scope, c) -> pages.getPages(document.id, c));
        assertTrue(left.isEmpty());
    }
}
