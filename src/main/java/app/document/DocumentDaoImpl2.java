/*
 * Maps Document objects to and from rows of the documents table. Inserts, updates and deletes each
 * hand the entity to one of the adapters created in the constructor. They come in three forms:
 * blocking methods that first check the caller is not inside a coroutine-run transaction, suspend
 * methods that pass a callable and a Continuation to CoroutinesRoom.execute, and a Completable
 * whose update waits for subscription. findDocumentById binds the id into a pooled query, reads at
 * most one row and builds a Document from it, or yields null when no row matches.
 */
package app.document;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.Completable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import converter.DateConverters;


import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads and writes rows of the documents table through the three adapters built in the
 * constructor. Every write here runs inside the same begin, mark-successful, end sequence on db.
 */
public final class DocumentDaoImpl2 implements DocumentDao {
    /**
     * Shared by every method and by all three adapters, which compile their statements against it;
     * each write opens and closes its own transaction on it.
     */
    public final RoomDatabase db;

    /**
     * Binds only the document's id, so a delete removes the row with that id whatever the other
     * fields hold.
     */
    public final DocumentDeletionAdapter deletionAdapter;

    /**
     * Writes with INSERT OR REPLACE, so an insert that hits a uniqueness conflict replaces the
     * stored row instead of failing.
     */
    public final DocumentInsertionAdapter insertionAdapter;

    /**
     * Writes with UPDATE OR ABORT keyed on id; a document whose id matches no row changes nothing
     * and raises no error.
     */
    public final DocumentUpdateAdapter updateAdapter;

    /**
     * The adapters are built once here and reused by every later call on this instance.
     */
    public DocumentDaoImpl2(final RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new DocumentInsertionAdapter(__db);
        this.deletionAdapter = new DocumentDeletionAdapter(__db);
        this.updateAdapter = new DocumentUpdateAdapter(__db);
        new AtomicBoolean(false);
    }

    @Override
    public void insertDocumentSync(final Document document) {
        // The adapter call sits between beginTransaction() and setTransactionSuccessful(). If it
        // throws, the latter is skipped, while endTransaction() in the finally block still runs.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(document);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Forwards to deleteDocument, so a change made there affects both names.
     */
    @Override
    public void deleteDocumentSync(final Document document) {
        deleteDocument(document);
    }

    /** The blocking delete of DocumentDao, under the name it had in this class. */
    public void deleteDocument(final Document document) {
        // Room throws here when called from inside a transaction opened by a coroutine, rather
        // than run this blocking write under it.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.deletionAdapter.handle(document);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public Completable saveDocumentRx(final Document document) {
        // The update runs inside the callable handed to Completable.fromCallable, not in the body of
        // this method.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Completable.fromCallable is cold: nothing is written until subscription, and
                // each subscription runs the update again, on whatever thread subscribes.
                db.beginTransaction();
                try {
                    updateAdapter.handle(document);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Callable<Void> needs a return value and null is the only Void; fromCallable
                // treats the normal return as completion and ignores the value.
                return null;
            }
        });
    }

    /**
     * The update finds the stored row by id; the adapter's affected-row count is not used, so
     * updating a missing document returns normally.
     */
    @Override
    public void updateDocumentSync(final Document document) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.updateAdapter.handle(document);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public Object insertDocument(final Document document,
                                 final Continuation<? super Unit> p1) {
        // Unit is returned only after setTransactionSuccessful() has run. An exception from the
        // adapter skips it and leaves the callable, and endTransaction() still runs.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    insertionAdapter.insert(document);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, p1);
    }

    @Override
    public Object deleteDocumentAsync(final Document document,
                                      final Continuation<? super Unit> p1) {
        // The true flag tells CoroutinesRoom to run the callable on Room's transaction dispatcher
        // rather than its query one; the transaction itself is still opened inside the callable.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    deletionAdapter.handle(document);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Suspend form of updateDocumentSync: same adapter and same transaction steps, run through
     * CoroutinesRoom with the Continuation p1.
     */
    @Override
    public Object updateDocument(final Document document,
                                 final Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    updateAdapter.handle(document);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * A null documentId is bound as NULL, and because id = NULL is never true in SQL the query
     * finds no row and the result is null, the same as for an unknown id.
     */
    @Override
    public Object findDocumentById(final String documentId,
                                   final Continuation<? super Document> p1) {
        final String _sql = "SELECT * FROM documents WHERE id =? LIMIT 1";
        // Taken from Room's pool with one argument slot; release() in the finally block below
        // hands it back once the cursor is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (documentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, documentId);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false runs the read on Room's query dispatcher instead of the transaction one, since it
        // only reads.
        return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Document>() {
            @Override
            public Document call() throws Exception {
                // false asks DBUtil not to copy the cursor into memory first, so the live cursor
                // is read here and must be closed here.
                final Cursor _cursor = DBUtil.query(db, _statement, false);
                try {
                    // Columns are found by name because SELECT * follows the table's own column
                    // order; a missing column throws here, before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
                    final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_time");
                    final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
                    final Document _result;
                    // moveToFirst() is false on an empty result, which leads to the null branch.
                    if (_cursor.moveToFirst()) {
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        // The name goes in through the constructor; id, the two times and password
                        // are assigned to fields afterwards.
                        _result = new Document(_tmpName);
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        _result.id = _tmpId;
                        final Date _tmpCreationTime;
                        // A boxed Long lets a NULL column reach DateConverters.fromTimestamp as
                        // null rather than as the 0 that getLong would return.
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreationTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreationTime);
                        }
                        _tmpCreationTime = DateConverters.fromTimestamp(_tmp);
                        _result.creationTime = _tmpCreationTime;
                        final Date _tmpModifiedTime;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedTime);
                        }
                        _tmpModifiedTime = DateConverters.fromTimestamp(_tmp_1);
                        _result.modifiedTime = _tmpModifiedTime;
                        final String _tmpPassword;
                        if (_cursor.isNull(_cursorIndexOfPassword)) {
                            _tmpPassword = null;
                        } else {
                            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
                        }
                        _result.password = _tmpPassword;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Runs whether mapping succeeds or throws; the cursor is closed before the
                    // statement goes back to the pool.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, p1);
    }
}
