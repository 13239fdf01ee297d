/*
 * Reads documents together with their pages from a Room database and exposes each result as a Flow
 * that Room re-runs when the documents or bitmap_pages table changes. Every observe method pairs a
 * fixed documents query, differing only in its ORDER BY, with a Callable that runs inside a
 * transaction. A first cursor pass collects distinct document ids into an ArrayMap of empty lists,
 * loadPages fills those lists from bitmap_pages, and a second pass builds one PageGroup per row.
 * The prepared statement outlives each emission and is released only from the Callable's finalize.
 */
package app.document;

import android.database.Cursor;

import androidx.collection.ArrayMap;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import converter.DateConverters;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The six observe methods share one loading path; only the sort clause in each SQL string differs.
 */
public final class DocumentDaoImpl implements PageGroupQueries {

    /**
     * The Room database behind every query and transaction here; it is assigned once by the
     * constructor.
     */
    public final RoomDatabase db;

    /**
     * Fills each list in the map, in place, with the PhotoItem rows of bitmap_pages whose
     * document_id equals that list's key. It returns nothing, so callers read the results from the
     * lists they passed in. An empty map returns at once, which also keeps an empty IN () clause
     * from being built.
     */
    public final void loadPages(ArrayMap<String, ArrayList<PhotoItem>> pagesByDocument) {
        ArrayList<PhotoItem> arrayList;
        if (pagesByDocument.isEmpty()) {
            return;
        }
        // Large maps are loaded in chunks of at most 999 bound ids per query
        if (pagesByDocument.size() > 999) {
            // Chunk maps hold the caller's own list objects, so rows loaded by each recursive call
            // still land in the caller's lists. For example, 2500 ids run as chunks of 999, 999
            // and 502.
            ArrayMap<String, ArrayList<PhotoItem>> recursiveMap = new ArrayMap<>(999);
            int fetchedDataSize = pagesByDocument.size();
            int count = 0;
            int fetchedDataCount = 0;
            while (count < fetchedDataSize) {
                recursiveMap.put(pagesByDocument.keyAt(count), pagesByDocument.valueAt(count));
                count++;
                fetchedDataCount++;
                // A full chunk is loaded at once and replaced with a fresh map, keeping each query
                // within SQLite's usual limit of 999 bound parameters.
                if (fetchedDataCount == 999) {
                    loadPages(recursiveMap);
                    recursiveMap = new ArrayMap<>(999);
                    fetchedDataCount = 0;
                }
            }
            // Loads the leftover partial chunk; when the size is an exact multiple of 999 the
            // counter is already 0 and nothing is left. Both exits return, so the single-query
            // path below never runs for a map this large.
            if (fetchedDataCount > 0) {
                loadPages(recursiveMap);
                return;
            }
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The column order here fixes the indexes 0 to 10 read below, and the fields are filled by
        // position, not by column name.
        stringBuilder.append("SELECT `id`,`name`,`note`,`position`,`original_location`,`original_location_2`,`processed_location`,`processed_location_2`,`signed_location`,`type`,`document_id` FROM `bitmap_pages` WHERE `document_id` IN (");
        int length = pagesByDocument.keySet().size();
        // Adds one comma-separated placeholder per key, so three ids give "?,?,?"; the argument
        // count passed to acquire must match.
        StringUtil.appendPlaceholders(stringBuilder, length);
        stringBuilder.append(")");
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(stringBuilder.toString(), length + 0);
        Iterator<String> it = pagesByDocument.keySet().iterator();
        // SQLite bind positions start at 1, and keys are bound in the key set's iteration order,
        // matching the placeholders one to one.
        int argIndex = 1;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String documentId = it.next();
            // A null key binds NULL, which an IN test never matches, so that key's list stays
            // empty.
            if (documentId == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindString(argIndex, documentId);
            }
            argIndex++;
        }
        Cursor query = DBUtil.query(this.db, statement, false);
        try {
            // Without a document_id column the method returns with the lists left as they were;
            // the finally block still closes the cursor.
            int columnIndex = CursorUtil.getColumnIndex(query, "document_id");
            if (columnIndex == -1) {
                return;
            }
            while (query.moveToNext()) {
                // Rows with a null document_id, or one that is not a key of this map, are skipped,
                // since getOrDefault returns null for a missing key.
                if (!query.isNull(columnIndex) && (arrayList = pagesByDocument.getOrDefault(query.getString(columnIndex), null)) != null) {
                    PhotoItem item = new PhotoItem();
                    // Columns map by position: id to token, name to originalAltName, note to
                    // signedAltName, position to state, original_location to originalName,
                    // original_location_2 to originalBackupName, processed_location to
                    // processedName, processed_location_2 to processedAltName, signed_location to
                    // signedName, type to count and document_id to extra.
                    item.token = query.isNull(0) ? null : query.getString(0);
                    item.originalAltName = query.isNull(1) ? null : query.getString(1);
                    item.signedAltName = query.isNull(2) ? null : query.getString(2);
                    item.state = query.getInt(3);
                    item.originalName = query.isNull(4) ? null : query.getString(4);
                    item.originalBackupName = query.isNull(5) ? null : query.getString(5);
                    item.processedName = query.isNull(6) ? null : query.getString(6);
                    item.processedAltName = query.isNull(7) ? null : query.getString(7);
                    item.signedName = query.isNull(8) ? null : query.getString(8);
                    item.count = query.getInt(9);
                    item.extra = query.isNull(10) ? null : query.getString(10);
                    // The query has no ORDER BY, so pages are appended in whatever order SQLite
                    // returns the rows.
                    arrayList.add(item);
                }
            }
        } finally {
            // Runs on every exit, including the early return when the column is missing.
            query.close();
        }
    }

    /**
     * Only stores the database; each query is prepared when its observe method is called.
     */
    public DocumentDaoImpl(RoomDatabase __db) {
        this.db = __db;
    }

    @Override
    public Flow<List<PageGroup>> observeGroups() {
        String sql = "SELECT `documents`.`id` AS `id`, `documents`.`name` AS `name`, `documents`.`creation_time` AS `creation_time`, `documents`.`modified_time` AS `modified_time`, `documents`.`password` AS `password` FROM documents ORDER BY name COLLATE NOCASE ASC";
        // Takes zero bind arguments; this one statement is reused by every run of the Callable
        // below.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        // Passing true makes Room run the Callable in a transaction. Listing both tables makes the
        // Flow re-run it whenever either is invalidated, so a change to pages alone also produces
        // a new list.
        return CoroutinesRoom.createFlow(this.db, true, new String[]{"bitmap_pages", "documents"}, new Callable<List<PageGroup>>() {
            @Override
            public List<PageGroup> call() {
                // The documents query and the page query in loadPages both read inside this one
                // transaction, so the pages match the documents seen.
                DocumentDaoImpl.this.db.beginTransaction();
                try {
                    Cursor query = DBUtil.query(DocumentDaoImpl.this.db, statement, true);
                    try {
                        // First pass: one empty list per distinct non-null id. A repeated id keeps
                        // its first list, so ids a, b, a give two keys.
                        ArrayMap<String, ArrayList<PhotoItem>> arrayMap = new ArrayMap<>();
                        while (query.moveToNext()) {
                            if (!query.isNull(0)) {
                                String string = query.getString(0);
                                if (arrayMap.getOrDefault(string, null) == null) {
                                    arrayMap.put(string, new ArrayList<>());
                                }
                            }
                        }
                        // Rewinds to before the first row so the second pass sees every row again.
                        query.moveToPosition(-1);
                        // Must run before the second pass, which hands the filled lists to the
                        // groups.
                        DocumentDaoImpl.this.loadPages(arrayMap);
                        // The capacity is the row count, since each row yields exactly one
                        // PageGroup.
                        ArrayList<PageGroup> arrayList = new ArrayList<>(query.getCount());
                        while (query.moveToNext()) {
                            Document document;
                            // The document stays null only when all five selected columns are
                            // null.
                            if (query.isNull(0) && query.isNull(1) && query.isNull(2) && query.isNull(3) && query.isNull(4)) {
                                document = null;
                            } else {
                                // The constructor sets a fresh id and the current time, which the
                                // next lines overwrite with the row's values, nulls included.
                                document = new Document(query.isNull(1) ? null : query.getString(1));
                                document.id = query.isNull(0) ? null : query.getString(0);
                                // NULL columns reach DateConverters.toDate as null, and other
                                // values as the stored long.
                                document.creationTime = DateConverters.toDate(query.isNull(2) ? null : Long.valueOf(query.getLong(2)));
                                document.modifiedTime = DateConverters.toDate(query.isNull(3) ? null : Long.valueOf(query.getLong(3)));
                                document.password = query.isNull(4) ? null : query.getString(4);
                            }
                            // Rows with a null id, or an id absent from the map, get a new empty
                            // list; rows sharing an id share one list object.
                            ArrayList<PhotoItem> pages = !query.isNull(0) ? arrayMap.getOrDefault(query.getString(0), null) : null;
                            if (pages == null) {
                                pages = new ArrayList<>();
                            }
                            PageGroup group = new PageGroup();
                            group.document = document;
                            group.pages = pages;
                            arrayList.add(group);
                        }
                        // The transaction is marked successful only after every row is built; if
                        // anything throws, endTransaction runs without this mark.
                        DocumentDaoImpl.this.db.setTransactionSuccessful();
                        return arrayList;
                    } finally {
                        // Closing here comes before endTransaction in the outer finally, so the
                        // cursor is closed before the transaction ends.
                        query.close();
                    }
                } finally {
                    DocumentDaoImpl.this.db.endTransaction();
                }
            }

            @Override
            public final void finalize() {
                // Returns the statement to Room's pool when the Callable is collected, because
                // call() runs once per emission and still needs it until then.
                statement.release();
            }
        });
    }

    @Override
    public Flow<List<PageGroup>> observeGroupsByModifiedAsc() {
        // Rows with equal modified_time have no tie-breaker, so their relative order is left to
        // SQLite.
        String sql = "SELECT `documents`.`id` AS `id`, `documents`.`name` AS `name`, `documents`.`creation_time` AS `creation_time`, `documents`.`modified_time` AS `modified_time`, `documents`.`password` AS `password` FROM documents ORDER BY modified_time ASC";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        // The Flow re-queries whenever documents or bitmap_pages is invalidated, re-running the
        // Callable below each time.
        return CoroutinesRoom.createFlow(this.db, true, new String[]{"bitmap_pages", "documents"}, new Callable<List<PageGroup>>() {
            @Override
            public List<PageGroup> call() {
                DocumentDaoImpl.this.db.beginTransaction();
                try {
                    Cursor query = DBUtil.query(DocumentDaoImpl.this.db, statement, true);
                    try {
                        ArrayMap<String, ArrayList<PhotoItem>> arrayMap = new ArrayMap<>();
                        while (query.moveToNext()) {
                            if (!query.isNull(0)) {
                                String string = query.getString(0);
                                if (arrayMap.getOrDefault(string, null) == null) {
                                    arrayMap.put(string, new ArrayList<>());
                                }
                            }
                        }
                        // The rewind lets the same cursor be walked twice, because loadPages needs
                        // all ids before any group is built.
                        query.moveToPosition(-1);
                        DocumentDaoImpl.this.loadPages(arrayMap);
                        ArrayList<PageGroup> arrayList = new ArrayList<>(query.getCount());
                        while (query.moveToNext()) {
                            Document document;
                            if (query.isNull(0) && query.isNull(1) && query.isNull(2) && query.isNull(3) && query.isNull(4)) {
                                document = null;
                            } else {
                                document = new Document(query.isNull(1) ? null : query.getString(1));
                                document.id = query.isNull(0) ? null : query.getString(0);
                                document.creationTime = DateConverters.toDate(query.isNull(2) ? null : Long.valueOf(query.getLong(2)));
                                document.modifiedTime = DateConverters.toDate(query.isNull(3) ? null : Long.valueOf(query.getLong(3)));
                                document.password = query.isNull(4) ? null : query.getString(4);
                            }
                            // Each group gets a non-null pages list, even when its document has no
                            // pages.
                            ArrayList<PhotoItem> pages = !query.isNull(0) ? arrayMap.getOrDefault(query.getString(0), null) : null;
                            if (pages == null) {
                                pages = new ArrayList<>();
                            }
                            PageGroup group = new PageGroup();
                            group.document = document;
                            group.pages = pages;
                            arrayList.add(group);
                        }
                        DocumentDaoImpl.this.db.setTransactionSuccessful();
                        return arrayList;
                    } finally {
                        query.close();
                    }
                } finally {
                    DocumentDaoImpl.this.db.endTransaction();
                }
            }

            @Override
            public final void finalize() {
                // The statement is released here, not in call(), because the Flow may run the
                // query many times.
                statement.release();
            }
        });
    }

    @Override
    public Flow<List<PageGroup>> observeGroupsByModifiedDesc() {
        String sql = "SELECT `documents`.`id` AS `id`, `documents`.`name` AS `name`, `documents`.`creation_time` AS `creation_time`, `documents`.`modified_time` AS `modified_time`, `documents`.`password` AS `password` FROM documents ORDER BY modified_time DESC";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        return CoroutinesRoom.createFlow(this.db, true, new String[]{"bitmap_pages", "documents"}, new Callable<List<PageGroup>>() {
            @Override
            public List<PageGroup> call() {
                // Reads run in a transaction so the page query sees the same database state as the
                // documents cursor.
                DocumentDaoImpl.this.db.beginTransaction();
                try {
                    Cursor query = DBUtil.query(DocumentDaoImpl.this.db, statement, true);
                    try {
                        ArrayMap<String, ArrayList<PhotoItem>> arrayMap = new ArrayMap<>();
                        while (query.moveToNext()) {
                            if (!query.isNull(0)) {
                                String string = query.getString(0);
                                if (arrayMap.getOrDefault(string, null) == null) {
                                    arrayMap.put(string, new ArrayList<>());
                                }
                            }
                        }
                        // Position -1 is the state before the first row, which the second
                        // moveToNext loop starts from.
                        query.moveToPosition(-1);
                        DocumentDaoImpl.this.loadPages(arrayMap);
                        ArrayList<PageGroup> arrayList = new ArrayList<>(query.getCount());
                        while (query.moveToNext()) {
                            Document document;
                            // A row counts as having no document only if id, name, both times and
                            // password are all null.
                            if (query.isNull(0) && query.isNull(1) && query.isNull(2) && query.isNull(3) && query.isNull(4)) {
                                document = null;
                            } else {
                                document = new Document(query.isNull(1) ? null : query.getString(1));
                                document.id = query.isNull(0) ? null : query.getString(0);
                                document.creationTime = DateConverters.toDate(query.isNull(2) ? null : Long.valueOf(query.getLong(2)));
                                document.modifiedTime = DateConverters.toDate(query.isNull(3) ? null : Long.valueOf(query.getLong(3)));
                                document.password = query.isNull(4) ? null : query.getString(4);
                            }
                            ArrayList<PhotoItem> pages = !query.isNull(0) ? arrayMap.getOrDefault(query.getString(0), null) : null;
                            if (pages == null) {
                                pages = new ArrayList<>();
                            }
                            PageGroup group = new PageGroup();
                            group.document = document;
                            group.pages = pages;
                            arrayList.add(group);
                        }
                        // Commits the read only after the full list exists; a failure above leaves
                        // it unmarked.
                        DocumentDaoImpl.this.db.setTransactionSuccessful();
                        return arrayList;
                    } finally {
                        query.close();
                    }
                } finally {
                    DocumentDaoImpl.this.db.endTransaction();
                }
            }

            @Override
            public final void finalize() {
                // The shared statement lives as long as this Callable and is freed when it is
                // collected.
                statement.release();
            }
        });
    }

    @Override
    public Flow<List<PageGroup>> observeGroupsByCreatedDesc() {
        // Ties on creation_time keep no defined order.
        String sql = "SELECT `documents`.`id` AS `id`, `documents`.`name` AS `name`, `documents`.`creation_time` AS `creation_time`, `documents`.`modified_time` AS `modified_time`, `documents`.`password` AS `password` FROM documents ORDER BY creation_time DESC";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        return CoroutinesRoom.createFlow(this.db, true, new String[]{"bitmap_pages", "documents"}, new Callable<List<PageGroup>>() {
            @Override
            public List<PageGroup> call() {
                DocumentDaoImpl.this.db.beginTransaction();
                try {
                    Cursor query = DBUtil.query(DocumentDaoImpl.this.db, statement, true);
                    try {
                        ArrayMap<String, ArrayList<PhotoItem>> arrayMap = new ArrayMap<>();
                        while (query.moveToNext()) {
                            if (!query.isNull(0)) {
                                String string = query.getString(0);
                                if (arrayMap.getOrDefault(string, null) == null) {
                                    arrayMap.put(string, new ArrayList<>());
                                }
                            }
                        }
                        query.moveToPosition(-1);
                        // Every distinct id from the first pass is looked up in one batched page
                        // query, or in several chunks when there are more than 999 ids.
                        DocumentDaoImpl.this.loadPages(arrayMap);
                        ArrayList<PageGroup> arrayList = new ArrayList<>(query.getCount());
                        while (query.moveToNext()) {
                            Document document;
                            if (query.isNull(0) && query.isNull(1) && query.isNull(2) && query.isNull(3) && query.isNull(4)) {
                                document = null;
                            } else {
                                document = new Document(query.isNull(1) ? null : query.getString(1));
                                document.id = query.isNull(0) ? null : query.getString(0);
                                document.creationTime = DateConverters.toDate(query.isNull(2) ? null : Long.valueOf(query.getLong(2)));
                                document.modifiedTime = DateConverters.toDate(query.isNull(3) ? null : Long.valueOf(query.getLong(3)));
                                document.password = query.isNull(4) ? null : query.getString(4);
                            }
                            // The lookup by the row's id returns the list that loadPages filled;
                            // absent ids fall back to an empty list below.
                            ArrayList<PhotoItem> pages = !query.isNull(0) ? arrayMap.getOrDefault(query.getString(0), null) : null;
                            if (pages == null) {
                                pages = new ArrayList<>();
                            }
                            PageGroup group = new PageGroup();
                            group.document = document;
                            group.pages = pages;
                            arrayList.add(group);
                        }
                        DocumentDaoImpl.this.db.setTransactionSuccessful();
                        return arrayList;
                    } finally {
                        query.close();
                    }
                } finally {
                    DocumentDaoImpl.this.db.endTransaction();
                }
            }

            @Override
            public final void finalize() {
                // Released on collection, not after each emission, since the Flow keeps re-running
                // the query.
                statement.release();
            }
        });
    }

    @Override
    public Flow<List<PageGroup>> observeGroupsByNameDesc() {
        // COLLATE NOCASE folds only ASCII letters when it compares names.
        String sql = "SELECT `documents`.`id` AS `id`, `documents`.`name` AS `name`, `documents`.`creation_time` AS `creation_time`, `documents`.`modified_time` AS `modified_time`, `documents`.`password` AS `password` FROM documents ORDER BY name COLLATE NOCASE DESC";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        return CoroutinesRoom.createFlow(this.db, true, new String[]{"bitmap_pages", "documents"}, new Callable<List<PageGroup>>() {
            @Override
            public List<PageGroup> call() {
                DocumentDaoImpl.this.db.beginTransaction();
                try {
                    Cursor query = DBUtil.query(DocumentDaoImpl.this.db, statement, true);
                    try {
                        ArrayMap<String, ArrayList<PhotoItem>> arrayMap = new ArrayMap<>();
                        while (query.moveToNext()) {
                            if (!query.isNull(0)) {
                                String string = query.getString(0);
                                if (arrayMap.getOrDefault(string, null) == null) {
                                    arrayMap.put(string, new ArrayList<>());
                                }
                            }
                        }
                        query.moveToPosition(-1);
                        // Fills the lists in arrayMap in place; the second loop reads them back by
                        // id.
                        DocumentDaoImpl.this.loadPages(arrayMap);
                        ArrayList<PageGroup> arrayList = new ArrayList<>(query.getCount());
                        while (query.moveToNext()) {
                            Document document;
                            if (query.isNull(0) && query.isNull(1) && query.isNull(2) && query.isNull(3) && query.isNull(4)) {
                                document = null;
                            } else {
                                document = new Document(query.isNull(1) ? null : query.getString(1));
                                document.id = query.isNull(0) ? null : query.getString(0);
                                document.creationTime = DateConverters.toDate(query.isNull(2) ? null : Long.valueOf(query.getLong(2)));
                                document.modifiedTime = DateConverters.toDate(query.isNull(3) ? null : Long.valueOf(query.getLong(3)));
                                document.password = query.isNull(4) ? null : query.getString(4);
                            }
                            ArrayList<PhotoItem> pages = !query.isNull(0) ? arrayMap.getOrDefault(query.getString(0), null) : null;
                            if (pages == null) {
                                pages = new ArrayList<>();
                            }
                            PageGroup group = new PageGroup();
                            group.document = document;
                            group.pages = pages;
                            arrayList.add(group);
                        }
                        // The transaction succeeds only once every group is built.
                        DocumentDaoImpl.this.db.setTransactionSuccessful();
                        return arrayList;
                    } finally {
                        query.close();
                    }
                } finally {
                    DocumentDaoImpl.this.db.endTransaction();
                }
            }

            @Override
            public final void finalize() {
                // Frees the prepared statement once the Callable is no longer reachable.
                statement.release();
            }
        });
    }

    @Override
    public Flow<List<PageGroup>> observeGroupsByCreatedAsc() {
        String sql = "SELECT `documents`.`id` AS `id`, `documents`.`name` AS `name`, `documents`.`creation_time` AS `creation_time`, `documents`.`modified_time` AS `modified_time`, `documents`.`password` AS `password` FROM documents ORDER BY creation_time ASC";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        return CoroutinesRoom.createFlow(this.db, true, new String[]{"bitmap_pages", "documents"}, new Callable<List<PageGroup>>() {
            @Override
            public List<PageGroup> call() {
                DocumentDaoImpl.this.db.beginTransaction();
                try {
                    Cursor query = DBUtil.query(DocumentDaoImpl.this.db, statement, true);
                    try {
                        // Collecting ids first lets all pages load in batched queries instead of
                        // one query per document.
                        ArrayMap<String, ArrayList<PhotoItem>> arrayMap = new ArrayMap<>();
                        while (query.moveToNext()) {
                            if (!query.isNull(0)) {
                                String string = query.getString(0);
                                if (arrayMap.getOrDefault(string, null) == null) {
                                    arrayMap.put(string, new ArrayList<>());
                                }
                            }
                        }
                        query.moveToPosition(-1);
                        DocumentDaoImpl.this.loadPages(arrayMap);
                        ArrayList<PageGroup> arrayList = new ArrayList<>(query.getCount());
                        while (query.moveToNext()) {
                            Document document;
                            if (query.isNull(0) && query.isNull(1) && query.isNull(2) && query.isNull(3) && query.isNull(4)) {
                                document = null;
                            } else {
                                document = new Document(query.isNull(1) ? null : query.getString(1));
                                document.id = query.isNull(0) ? null : query.getString(0);
                                document.creationTime = DateConverters.toDate(query.isNull(2) ? null : Long.valueOf(query.getLong(2)));
                                document.modifiedTime = DateConverters.toDate(query.isNull(3) ? null : Long.valueOf(query.getLong(3)));
                                document.password = query.isNull(4) ? null : query.getString(4);
                            }
                            // Documents with no stored pages still get an empty, non-null list.
                            ArrayList<PhotoItem> pages = !query.isNull(0) ? arrayMap.getOrDefault(query.getString(0), null) : null;
                            if (pages == null) {
                                pages = new ArrayList<>();
                            }
                            PageGroup group = new PageGroup();
                            group.document = document;
                            group.pages = pages;
                            arrayList.add(group);
                        }
                        // Marks the read successful just before returning; endTransaction then
                        // finishes it in the outer finally.
                        DocumentDaoImpl.this.db.setTransactionSuccessful();
                        return arrayList;
                    } finally {
                        query.close();
                    }
                } finally {
                    DocumentDaoImpl.this.db.endTransaction();
                }
            }

            @Override
            public final void finalize() {
                // Statement release is tied to collection of this Callable, as in every observe
                // method here.
                statement.release();
            }
        });
    }
}
